/*
 * Turns reaching the end of the list in its own scroll callback into a single onLoadMore call, and
 * the loading flag blocks further calls until stopLoading clears it. init adds the footer once and
 * registers the list as its own scroll listener. setPullLoadEnable shows or hides that footer. The
 * refresh flag is only stored and read here.
 */
package com.renvozo.shanliao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that asks its listener for the next page when it is scrolled to the end, showing an
 * XListViewFooter while the page loads. Pull-to-refresh can be switched off.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private XListViewFooter footer;
    private XListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean loading;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        footer = new XListViewFooter(context);
        addFooterView(footer);
        // The footer is always in the list but starts hidden, and only setPullLoadEnable(true)
        // shows it.
        footer.hideContent();
        // A list keeps a single scroll listener, so a later setOnScrollListener on this list
        // replaces this one and onScroll would then never ask for more.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public boolean isPullRefreshEnable() {
        return pullRefreshEnable;
    }

    /** With loading on, reaching the last row asks the listener for more. */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (enable) {
            footer.showContent();
            footer.setState(0);
        } else {
            footer.hideContent();
        }
    }

    /** The page asked for has arrived (or failed): the end of the list may ask again. */
    public void stopLoading() {
        // Must follow every onLoadMore; until it runs, onScroll asks for nothing more.
        loading = false;
        footer.setState(0);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires once per arrival at the end, because loading stays true until stopLoading.
        // totalItemCount counts the footer, so a list holding only the footer (count 1) asks
        // nothing. Example: first 8, visible 5, total 13 gives 13 >= 13, so a page is requested.
        if (pullLoadEnable && !loading && listener != null && totalItemCount > 1
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            footer.setState(2);
            listener.onLoadMore();
        }
    }
}
