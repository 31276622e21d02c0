/*
 * Wraps another RecyclerView adapter and adds rows from fixed views: one header row before its
 * items, then a footer and a trailer after them. getItemViewType gives the three extra rows
 * reserved int types. onCreateViewHolder turns those types back into holders for the fixed views
 * and leaves every other type to the wrapped adapter. onBindViewHolder shifts content positions
 * down by one before binding. A HeaderAwareDataObserver registered on the wrapped adapter shifts
 * that adapter's notifications up by one in the same way.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final RecyclerView.Adapter wrappedAdapter;//被包装的adapter
    /**
     * Registered in the constructor, so the wrapped adapter's data changes reach this adapter's
     * observers.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new HeaderAwareDataObserver(this);

    private final FrameLayout headerView;
    private final LinearLayout footerView;
    private final FrameLayout trailerView;

    public HeaderFooterAdapter(RecyclerView.Adapter wrappedAdapter,
                               FrameLayout headerView,
                               LinearLayout footerView,
                               FrameLayout trailerView) {
        this.wrappedAdapter = wrappedAdapter;
        this.headerView = headerView;
        this.footerView = footerView;
        this.trailerView = trailerView;

        this.wrappedAdapter.registerAdapterDataObserver(dataObserver);//代理注册adapter的AdapterDataObserver
    }

    /**
     * Always one, matching the single header row and the offset of one used here and in
     * HeaderAwareDataObserver.
     */
    public static int getHeaderCount() {
        return 1;
    }

    private boolean isSpecialType(int viewType) {
        // Reserved types for the extra rows. The wrapped adapter's own types must avoid these
        // values, or its rows would be made full-span and, for three of them, built from the fixed
        // views.
        return viewType == Integer.MIN_VALUE || viewType == -2147483647 || viewType == 2147483646 || viewType == Integer.MAX_VALUE;
    }

    @Override
    public int getItemCount() {
        return wrappedAdapter.getItemCount() + 1/*头*/ + 2/*尾*/;//总数是：头部View+内容数量+尾部View
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        // Example with 5 wrapped items: 0 is the header, 1-5 map to wrapped 0-4, 6 is the footer
        // and 7 the trailer.
        if (position == 0) {
            viewType = Integer.MIN_VALUE;
        } else if (position > 0 && position < (wrappedAdapter.getItemCount() + 1)) {
            viewType = wrappedAdapter.getItemViewType(position - 1);/*取出位置被调整过*/
        } else if (position == wrappedAdapter.getItemCount() + 1) {
            viewType = 2147483646;
        } else if (position == wrappedAdapter.getItemCount() + 2) {
            viewType = Integer.MAX_VALUE;
        } else {
            // Only reached for positions outside 0 to count + 2, such as a negative one.
            throw new IllegalArgumentException("Wrong type! Position = " + position);
        }

        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == Integer.MIN_VALUE) {
            return new HeaderViewHolder(headerView);
        } else if (viewType == 2147483646) {
            return new FooterViewHolder(footerView);
        } else if (viewType == Integer.MAX_VALUE) {
            return new TrailerViewHolder(trailerView);
        } else {
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        if (isSpecialType(viewType)) {
            final ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {//头尾要满行显示
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
                holder.itemView.setLayoutParams(layoutParams);
            }
        }

        if (1 <= position && position < (wrappedAdapter.getItemCount() + 1)) {/* getItemCount返回的是 header + trailer + wrappedAdapter.getItemCount() ，
                                                                                而 wrappedAdapter.getItemCount()不算添加的头或尾，所以有这个判断*/
            wrappedAdapter.onBindViewHolder(holder, position - 1);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class TrailerViewHolder extends RecyclerView.ViewHolder {

        public TrailerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
