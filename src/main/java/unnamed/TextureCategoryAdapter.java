/*
 * RecyclerView adapter that lists texture categories as text rows. It tracks one selection both by
 * position and by category id. The id lets the selection survive a list replacement, and the
 * position decides which row is highlighted. Each row's click goes through CategoryClickListener2,
 * which calls back into updateSelection and then into clickListener.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureCategoryEntity;

import java.util.List;

public class TextureCategoryAdapter extends BaseRecyclerAdapter {
    static final String logTag = TextureCategoryAdapter.class.getSimpleName();

    private List<TextureCategoryEntity> categories;
    OnCategoryClickListener clickListener;

    /**
     * The two fields start out unrelated (row 0, id -1); replaceCategories or a selection brings
     * them in line.
     */
    int selectedPosition = 0;
    private long selectedId = -1;

    public interface OnCategoryClickListener {
        void onCategoryClick(TextureCategoryEntity category, View itemView);
    }

    public TextureCategoryAdapter(List<TextureCategoryEntity> categories) {
        this.categories = categories;
    }

    public void setClickListener(OnCategoryClickListener listener) {
        this.clickListener = listener;
    }

    public long getSelectedId() {
        return selectedId;
    }

    /**
     * The new items are copied into the existing list, so the list given to the constructor must
     * be mutable. The saved id is then looked up again. For example, id 7 at row 2 with a new list
     * [3,7] moves to row 1, and with [3,5] it falls back to row 0 and id 3. Null input is ignored,
     * and an empty list resets only the position.
     */
    public void replaceCategories(List<TextureCategoryEntity> newCategories) {
        if (newCategories != null) {
            this.categories.clear();
            this.categories.addAll(newCategories);

            this.selectedPosition = indexOfId(this.selectedId);
            if (this.selectedPosition < 0) {
                this.selectedPosition = 0;
                if (!newCategories.isEmpty()) {
                    this.selectedId = newCategories.get(0).getCategoryId();
                }
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Uses the last row with this id, while replaceCategories uses the first. It returns -1 and
     * leaves the selection alone when no row matches.
     */
    public int selectById(long categoryId) {
        int index = lastIndexOfId(categoryId);
        if (index >= 0) {
            updateSelection(index, categoryId);
        }
        return index;
    }

    /**
     * Notifying the old row before moving and the new row after lets the old highlight clear and
     * the new one draw.
     */
    void updateSelection(int index, long categoryId) {
        notifyItemChanged(this.selectedPosition);
        this.selectedPosition = index;
        this.selectedId = categoryId;
        notifyItemChanged(this.selectedPosition);
    }

    private int lastIndexOfId(long categoryId) {
        int index = -1;

        for (int i = categories.size() - 1; i >= 0; i--) {
            // The null check comes first because comparing a Long with a long unboxes it.
            Long id = categories.get(i).getCategoryId();
            if (id != null && id == categoryId) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Same scan as lastIndexOfId but from the front, so with duplicate ids the first row wins.
     */
    private int indexOfId(long categoryId) {
        int index = -1;

        for (int i = 0; i < categories.size(); i++) {
            Long id = categories.get(i).getCategoryId();
            if (id != null && id == categoryId) {
                index = i;
                break;
            }
        }

        return index;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public TextureCategoryEntity getCategory(int position) {
        return categories.get(position);
    }

    /**
     * viewType is ignored because every category row uses the same layout.
     */
    public CategoryViewHolder createCategoryViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.texture_theme_category_list_item, parent, false);
        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((CategoryViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createCategoryViewHolder(viewGroup, i);
    }

    /**
     * A new click listener replaces the holder's old one on every bind; it reads the position when
     * clicked, not this position argument.
     */
    public void bindViewHolder(CategoryViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new CategoryClickListener2(this, holder));

        // Rows are redrawn through the notifyItemChanged calls in updateSelection, which rebind
        // them against the new selectedPosition.
        holder.nameView.setSelected(selectedPosition == position);

        TextureCategoryEntity category = getCategory(position);
        holder.nameView.setText(category.getName());
    }

    /**
     * Looks up the name TextView once when the row is created.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.texture_category_name_tv);
        }
    }
}
