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
     * A panel can be reused for another position after onRefreshEnd, so state set through these
     * setters may carry over unless it is set again.
     */
    public interface GridPanelView<T> extends PresenterBindableView {

        View getView();

        void onRefreshStart();


        void onRefreshEnd();

        void setContext(Context context);

        void setContentView(ContentContract.ContentView ContentView);

        void setColumnCount(int column);

        void onLoadMore();

        void setEmptyText(String text);


        Context getContext();



        void showEmpty();

        void hideEmpty();

        void onRetry();

        void hideError();

        void setTitle(String title);

        void setMessage(String message);

        void setHint(String s);

        void showError();


        void setListener(EmoticonEvent listener);

        void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener);

        void setAdapter(BaseAdapter camerasAdapter);

        void setEmptyAdapter(BaseAdapter emptyAdapter);

        void setSubtitle(String subTitle);

        void onScrollTop();

        void setSelection(int position);

        void setScrollPosition(int position);

        void hideLoading();

        void setScrollOffset(int value);

        void setNumColumns(int value);

        void setGravity(int gravity);

        void setStretchMode(int value);

        void setColumnWidth(int value);

        void setPaddingTop(int value);

        void setPaddingLeft(int value);

        void setPaddingRight(int value);

        void setPaddingBottom(int value);

        void setMode(int value);

        GridView getGridView();

        int getColumnCount();

        void showLoading();

        void setHorizontalSpacing(int value);

        void setVerticalSpacing(int value);

        void setItemHeight(int value);

        void setItemWidth(int value);
    }


}
