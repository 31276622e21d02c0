/*
 * Shows theme items as a RecyclerView list with one highlighted row. Each row is inflated with a
 * FilterItemClickListener, which reads the holder's live position and reports that item to the
 * registered OnFilterClickListener. setSelectedPosition moves the highlight and rebinds every row.
 * Binding sets the name and takes the cover drawable id from the item's type, with fixed covers
 * for null items and for position 0.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.RoundImageView;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter {
    static final String TAG = FilterAdapter.class.getSimpleName();

    final List<ThemeItem> items;
    OnFilterClickListener listener;
    /**
     * Row that bindFilter highlights; as an int field it starts at 0, so the first row is
     * highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;

    public FilterAdapter(List<ThemeItem> items) {
        this.items = items;
    }

    public void setOnFilterClickListener(final OnFilterClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createFilterViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindFilter((FilterViewHolder) viewHolder, i);
    }

    public FilterViewHolder createFilterViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so LayoutInflater does not apply the XML root's layout
        // params against the RecyclerView.
        final View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.preview_filter_list_vh, null);
        final FilterViewHolder vh = new FilterViewHolder(itemView);
        // One listener per holder; it resolves the position only when clicked, so a recycled or
        // moved row still reports the item it shows now.
        vh.itemView.setOnClickListener(new FilterItemClickListener(this, vh));
        return vh;
    }

    public void bindFilter(FilterViewHolder holder, int filterPosition) {
        final boolean selected = filterPosition == selectedPosition;

        final ThemeItem filterData = items.get(filterPosition);
        if (filterData != null) {
            Logger3.debug(TAG, "filterData" + filterData);
            holder.nameView.setText(filterData.getName());
            // The item's type is used as a drawable resource id; FilterManager2 stores its cover
            // drawables there.
            holder.coverView.setImageResource(filterData.getType());
        } else {
            holder.coverView.setImageResource(R.drawable.default_avatar);
        }

        // Position 0 always shows the clear cover, overriding what the item or the null fallback
        // set above.
        if (filterPosition == 0) {
            holder.coverView.setImageResource(R.drawable.texture_theme_clear);
        }

        if (selected) {
            holder.selectionView.setBackgroundResource(R.drawable.texture_theme_list_item_bg);
            holder.selectionView.setSelected(true);
        } else {
            holder.selectionView.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here instead of throwing.
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int i) {
        return items.get(i).getId();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;

        // Rebinds every row so both the old and the new highlighted rows update; e.g. moving from
        // 0 to 3 clears row 0's selected state and highlights row 3.
        notifyDataSetChanged();
    }

    public interface OnFilterClickListener {
        public void onFilterClick(ThemeItem item, int position);
    }

    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        ImageView selectionView;
        RoundImageView coverView;
        TextView nameView;

        public FilterViewHolder(View view) {
            super(view);
            selectionView = (ImageView) view.findViewById(R.id.preview_filter_cover_selection_iv);
            coverView = (RoundImageView) view.findViewById(R.id.preview_filter_cover_underlay_rv);
            nameView = (TextView) view.findViewById(R.id.preview_filter_name_tv);
        }
    }
}
