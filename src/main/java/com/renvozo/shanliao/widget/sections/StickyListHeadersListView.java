/*
 * setAdapter wraps a SectionProvider adapter in a private SectionAdapter, which forwards counts,
 * items, ids and view types unchanged and alters only getView. For each row, getView reuses or
 * makes a WrapperView and fills it with the delegate's row view. It adds a header view when the
 * row starts a section, that is, at position 0 or where the section id differs from the row above.
 * Data changes on the delegate are relayed through the wrapper to the list.
 */
package com.renvozo.shanliao.widget.sections;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import unnamed.SectionProvider;

/**
 * A list whose adapter, when it is a SectionProvider, gets a section header above the first row
 * of each section; each row is wrapped in a WrapperView.
 */
public class StickyListHeadersListView extends ListView {

    public interface OnHeaderClickListener {
        void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky);
    }

    private OnHeaderClickListener headerClickListener;

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        headerClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Adapters that are not SectionProviders, and null, are passed on unwrapped.
        super.setAdapter(adapter instanceof SectionProvider ? new SectionAdapter(adapter) : adapter);
    }

    private class SectionAdapter extends BaseAdapter {
        private final ListAdapter delegate;
        private final SectionProvider provider;

        SectionAdapter(ListAdapter delegate) {
            this.delegate = delegate;
            this.provider = (SectionProvider) delegate;
            // The wrapper observes the delegate itself, so the list, which observes only the
            // wrapper, still sees the delegate's changes.
            delegate.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return delegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return delegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return delegate.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            // View types are the delegate's, so a WrapperView handed back for reuse last held a
            // row of the same type.
            return delegate.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return delegate.getItemViewType(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A reused WrapperView offers its old row and header views to the delegate and the
            // provider for recycling.
            WrapperView wrapper = convertView instanceof WrapperView ? (WrapperView) convertView : new WrapperView(getContext());
            View item = delegate.getView(position, wrapper.item, parent);
            final long sectionId = provider.getSectionId(position);
            View header = null;
            // Example: section ids 5, 5, 7 give headers on rows 0 and 2 only. Each row compares
            // only with the one above, so a section split by another gets a second header.
            if (position == 0 || provider.getSectionId(position - 1) != sectionId) {
                header = provider.getSectionView(position, wrapper.header, wrapper);
                // A new listener is set on each bind, so even a recycled header reports this row's
                // position and section id.
                header.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (headerClickListener != null) {
                            // Always reports currentlySticky as false.
                            headerClickListener.onHeaderClick(StickyListHeadersListView.this, v, position, sectionId, false);
                        }
                    }
                });
            }
            // Rows inside a section pass a null header, and the last two arguments are always null
            // and 0 here.
            wrapper.setContent(item, header, null, 0);
            return wrapper;
        }
    }
}
