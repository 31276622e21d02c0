/*
 * Contracts for one moment detail page: GridPresenter handles likes, comments, drafts, paging and
 * retry for the moment, and GridPanelView is the panel it drives, with setters for name, avatar,
 * counts, input text, colors, images and adapters. MomentPagerAdapter creates a
 * MomentDetailPresenter and a panel per page, links them in both directions, gives the panel its
 * content view, and releases the presenter when the page goes away.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

public interface MomentGridContract {
    public interface GridPresenter extends LoadingView {

        /** Told before and after the view shows its input views; a presenter may lay out again. */
        default void beginPanelSwitch() {
        }

        default void endPanelSwitch() {
        }

        void restoreDraft();

        void bindContent();

        void unlikeMoment();

        void likeMoment();

        void openAuthorProfile();

        int getUserType();

        void removeDraft();

        boolean isLiked();

        void loadMore();

        void scrollToTop();

        void clearReplyTarget();

        void retry();

        /**
         * MomentPagerAdapter calls this from destroyItem and from its own release.
         */
        void release();

        /**
         * MomentPagerAdapter.resetPage calls this after pausing the page's content presenter.
         */
        void clearDrafts();

        /**
         * Receives the page's MomentEntity from the pager, both when the page is built and from
         * replaceEntityAt.
         */
        void setData(Object data);

        void sendComment(String text);

        void saveDraft(String text);
    }




    /**
     * A panel can be reused for another position after attachContainer, so state set through these
     * setters may carry over unless it is set again.
     */
    public interface GridPanelView<T> extends PresenterBindableView {

        View getView();

        void initLayout();


        /**
         * The pager calls this in destroyItem right before queuing the panel for reuse.
         */
        void attachContainer();

        void setContext(Context context);

        /**
         * Set by the pager before initLayout, on every page build.
         */
        void setContentView(ContentContract.ContentView ContentView);

        void setCommentCount(int count);

        void dismissPanelLater();

        void setInputText(String text);


        Context getContext();



        void disableSlideDown();

        void hideCommentButton();

        void release();

        void closeInput();

        void setAvatar(String avatarUrl);

        void setInputHint(String message);

        void setInfo(String info);

        void hideLikeButton();


        void setListener(EmoticonEvent listener);

        void setOnLikeItemClickListener(AdapterView.OnItemClickListener onItemClickListener);

        void setCommentAdapter(BaseAdapter adapter);

        void setLikeAdapter(BaseAdapter adapter);

        void setName(String name);

        void clearInput();

        void setFinishImage(int resId);

        void setNoCommentVisibility(int visibility);

        /**
         * The pager calls this on each page build when it was created with deferLoad.
         */
        void resetInputLater();

        void setMoreImage(int resId);

        void selectComment(int position);

        void setLikeButtonIcon(int resId);

        void hideMoreButton(int value);

        void setCommentButtonColor(int color);

        void setNameColor(int color);

        void setInfoColor(int color);

        void setArrowDownImage(int resId);

        void setCommentButtonIcon(int resId);

        void setCommentListVisibility(int visibility);

        GridView getGridView();

        int getCurrentViewPosition();

        void toggleInputMode();

        void setLikeCountVisibility(int visibility);

        void setLikeCount(int count);

        void setLikeIconImage(int resId);

        void setLikeButtonColor(int color);
    }


}
