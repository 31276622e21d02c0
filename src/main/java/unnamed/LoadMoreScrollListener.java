/*
 * Reacts to BottomScrollListener's bottom-reached callback by asking the
 * ComprehensiveRecyclerView's load-more listener to load, handing it the list's footer view; when
 * no listener is set, or the status is anything other than 0, the call is skipped.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import com.renvozo.shanliao.app.mycircles.widget.recyclerview.ComprehensiveRecyclerView;

public class LoadMoreScrollListener extends BottomScrollListener{
    final ComprehensiveRecyclerView recyclerView;

    public LoadMoreScrollListener(ComprehensiveRecyclerView rv) {
        recyclerView = rv;
    }

    @Override
    public void onReachedBottom(RecyclerView view) {
        if (ComprehensiveRecyclerView.getOnLoadMoreListener(recyclerView) == null) {
            return;
        }
        // only load more while idle
        if (ComprehensiveRecyclerView.getStatus(recyclerView) == 0) {
            ComprehensiveRecyclerView.getOnLoadMoreListener(recyclerView).onLoadMore(ComprehensiveRecyclerView.getLoadMoreFooterView(recyclerView));
        }
    }
}
