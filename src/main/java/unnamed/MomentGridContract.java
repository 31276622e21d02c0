package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

/**
 * Contract for a page panel and its presenter. The pager keys both by position and recycles panels
 * between pages.
 */
public interface MomentGridContract {
    public interface GridPresenter extends LoadingView {

        /** Told before and after the view shows its input views; a presenter may lay out again. */
        default void beginPanelSwitch() {
        }

        default void endPanelSwitch() {
        }

        void onHide();

        void onResume();

        void onPause();

        void onStart();

        void reset();

        int getCount();

        void onRefresh();

        boolean isLoaded();

        void loadMore();

        void scrollToTop();

        void onShow();

        void retry();

        void release();

        void play();

        void setData(Object data);

        void setTitle(String title);

        void setSubtitle(String sub);
    }




    /**
     * A panel can be reused for another position after attachContainer, so state set through these
     * setters may carry over unless it is set again.
     */
    public interface GridPanelView<T> extends PresenterBindableView {

        View getView();

        void initLayout();


        void attachContainer();

        void setContext(Context context);

        void setContentView(ContentContract.ContentView ContentView);

        void setCommentCount(int column);

        void dismissPanelLater();

        void setInputText(String text);


        Context getContext();



        void disableSlideDown();

        void hideCommentButton();

        void release();

        void closeInput();

        void setAvatar(String title);

        void setInputHint(String message);

        void setInfo(String s);

        void hideLikeButton();


        void setListener(EmoticonEvent listener);

        void setOnLikeItemClickListener(AdapterView.OnItemClickListener onItemClickListener);

        void setCommentAdapter(BaseAdapter camerasAdapter);

        void setLikeAdapter(BaseAdapter emptyAdapter);

        void setName(String subTitle);

        void clearInput();

        void setFinishImage(int position);

        void setNoCommentVisibility(int position);

        void resetInputLater();

        void setMoreImage(int value);

        void selectComment(int value);

        void setLikeButtonIcon(int gravity);

        void hideMoreButton(int value);

        void setCommentButtonColor(int value);

        void setNameColor(int value);

        void setInfoColor(int value);

        void setArrowDownImage(int value);

        void setCommentButtonIcon(int value);

        void setCommentListVisibility(int value);

        GridView getGridView();

        int getCurrentViewPosition();

        void toggleInputMode();

        void setLikeCountVisibility(int value);

        void setLikeCount(int value);

        void setLikeIconImage(int value);

        void setLikeButtonColor(int value);
    }


}
