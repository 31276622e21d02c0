package com.renvozo.shanliao.widget.trecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Wraps an adapter with the header views before its rows and the footer views after them. The
 * lists are TRecyclerView's own, so views it adds later show at the next layout.
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Header and footer rows take view types from these bases, far below the wrapped adapter's.
    private static final int HEADER_TYPE = Integer.MIN_VALUE;
    private static final int FOOTER_TYPE = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter adapter;
    private final List<View> headers;
    private final List<View> footers;

    public HeaderFooterAdapter(RecyclerView.Adapter adapter, List<View> headers, List<View> footers) {
        this.adapter = adapter;
        this.headers = headers;
        this.footers = footers;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start + HeaderFooterAdapter.this.headers.size(), count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + HeaderFooterAdapter.this.headers.size(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + HeaderFooterAdapter.this.headers.size(), count);
            }
        });
    }

    @Override
    public int getItemCount() {
        return headers.size() + adapter.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return HEADER_TYPE + position;
        }
        position -= headers.size();
        if (position < adapter.getItemCount()) {
            return adapter.getItemViewType(position);
        }
        return FOOTER_TYPE + position - adapter.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headers.size()) {
            return new RecyclerView.ViewHolder(headers.get(viewType - HEADER_TYPE)) { };
        }
        if (viewType >= FOOTER_TYPE && viewType < FOOTER_TYPE + footers.size()) {
            return new RecyclerView.ViewHolder(footers.get(viewType - FOOTER_TYPE)) { };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int inner = position - headers.size();
        if (inner >= 0 && inner < adapter.getItemCount()) {
            adapter.onBindViewHolder(holder, inner);
        }
    }
}
