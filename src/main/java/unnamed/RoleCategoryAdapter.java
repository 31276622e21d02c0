/*
 * Base list adapter for role categories. It owns the category list, the selected index (starting
 * at 0) and an optional select listener, while subclasses supply view creation and binding.
 * Replacing the list redraws every row, but changing the selection does not.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.relation.entity.RoleEntity;
import com.renvozo.shanliao.R;

import java.util.ArrayList;
import java.util.List;

public abstract class RoleCategoryAdapter extends RecyclerView.Adapter<RoleCategoryAdapter.CategoryViewHolder> {

    /**
     * Index of the highlighted row; it starts at 0, so the first category is selected before any
     * call to setSelectedPosition.
     */
    private int selectedPosition = 0;
    private List<CosplayGroup> categories;
    private OnCategorySelectListener listener;

    public RoleCategoryAdapter(List<CosplayGroup> categories) {
        this.categories = categories;
    }

    /**
     * 设置数据源
     */
    public void setCategories(List<CosplayGroup> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    public void setListener(OnCategorySelectListener listener) {
        this.listener = listener;
    }

    public List<CosplayGroup> getCategories() {
        return categories;
    }

    protected int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Stores the index only and does not notify the adapter, so rows already on screen keep
        // their old style until they are bound again.
        this.selectedPosition = selectedPosition;
    }

    public OnCategorySelectListener getListener() {
        return listener;
    }

    /**
     * 分类选择回调接口
     */
    public interface OnCategorySelectListener {
        void onCategorySelected(int position, ArrayList<RoleEntity> roles);
    }

    /**
     * ViewHolder的抽象类
     */
    public static abstract class CategoryViewHolder extends RecyclerView.ViewHolder {
        View verticalLine;
        TextView nameText;
        RelativeLayout background;
        View bottomLine;

        /**
         * The item layout must contain all four ids; a missing one leaves its field null, and the
         * subclass's styling code then fails on it.
         */
        CategoryViewHolder(View itemView) {
            super(itemView);
            verticalLine = itemView.findViewById(R.id.register_categoryName_vertical_line);
            nameText = (TextView) itemView.findViewById(R.id.register_categoryName_tv);
            background = (RelativeLayout) itemView.findViewById(R.id.register_category_bg_rl);
            bottomLine = itemView.findViewById(R.id.register_line_view);
        }
    }
}
