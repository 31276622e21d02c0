/*
 * Click listener for one category row. It reads the holder's adapter position at click time
 * instead of a position captured at bind time, so a row that has moved still maps to its current
 * item. It then selects the new category through the adapter and calls the adapter's listener.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureCategoryEntity;

class CategoryClickListener2 extends ThrottledClickListener {
    final TextureCategoryAdapter adapter;
    final TextureCategoryAdapter.CategoryViewHolder holder;

    CategoryClickListener2(TextureCategoryAdapter adapter, TextureCategoryAdapter.CategoryViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onThrottledClick(View view) {
        final int adapterPosition = holder.getAdapterPosition();
        // A holder that is detached or waiting for layout reports NO_POSITION; the click is logged
        // and dropped.
        if(adapterPosition == RecyclerView.NO_POSITION) {
            Logger3.warn(TextureCategoryAdapter.logTag, "onNoDoubleClick adapterPosition = " + adapterPosition);
            return;
        }

        // A click on the row that is already selected does nothing, so the listener fires only
        // when the selection changes.
        if (adapterPosition != adapter.selectedPosition) {
            TextureCategoryEntity category = adapter.getCategory(adapterPosition);
            adapter.updateSelection(adapterPosition, category.getCategoryId());

            if (adapter.clickListener != null) {
                adapter.clickListener.onCategoryClick(category, view);
            }
        }
    }
}
