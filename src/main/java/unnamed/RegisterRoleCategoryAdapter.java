/*
 * Category list for the sign-up role screen. Rows are inflated from their own layout, show each
 * group's name, and are styled by comparing their position with the base adapter's selected index.
 * A tap on a row goes through CategoryClickListener to the base adapter's select listener. The
 * context used for colour lookups is captured when a holder is created, so binding depends on
 * creation having run first.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.shanliao.R;

import java.util.ArrayList;
import java.util.List;

public class RegisterRoleCategoryAdapter extends RoleCategoryAdapter {

    private Context context;

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int
            viewType) {
        return createCategoryViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        bindCategoryViewHolder(holder, position);
    }

    public RegisterRoleCategoryAdapter(ArrayList<CosplayGroup> categories) {
        super(categories);
    }

    public CategoryViewHolder createCategoryViewHolder(ViewGroup parent, int viewType) {
        // Saved for the colour lookups in the style helpers, which read it while binding.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.register_role_category_item, parent, false);
        return new RegisterCategoryViewHolder(view);
    }

    public void bindCategoryViewHolder(CategoryViewHolder holder, int position) {

        final List<CosplayGroup> categories = getCategories();
        holder.nameText.setText(categories.get(position).getGroupName());
        updateSelection(position, holder);

        // The position is read once here and stored in the click listener, which looks up the
        // category by that position when the row is tapped.
        final int pos = holder.getAdapterPosition();
        holder.background.setOnClickListener(new CategoryClickListener(this, pos, categories));
    }

    @Override
    public int getItemCount() {
        List<CosplayGroup> categories = getCategories();
        return categories != null ? categories.size() : 0;
    }

    protected void updateSelection(int position, CategoryViewHolder holder) {

        int selectedPosition = getSelectedPosition();

        // Example with selected index 3: row 3 gets the selected look, row 2 gets the normal look
        // with its bottom line hidden, and every other row gets the normal look with the line
        // shown. With index 0, row 0 is selected and all other rows are plain.
        if (position == selectedPosition) {
            applySelectedStyle(holder);
        } else if (selectedPosition != 0 && position == selectedPosition - 1) {
            applyNormalStyle(holder);
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            applyNormalStyle(holder);
        }
    }

    private void applySelectedStyle(CategoryViewHolder holder) {
        holder.bottomLine.setVisibility(View.GONE);
        holder.verticalLine.setVisibility(View.VISIBLE);
        holder.nameText.setTextColor(context.getResources().getColor(R.color.register_role_category_select_text_color));
        holder.background.setBackgroundColor(context.getResources().getColor(R.color
                .register_role_category_item_select_bg_color));

    }

    private void applyNormalStyle(CategoryViewHolder holder) {
        holder.bottomLine.setVisibility(View.VISIBLE);
        holder.verticalLine.setVisibility(View.GONE);
        holder.nameText.setTextColor(context.getResources().getColor(R.color.register_role_category_normal_text_color));
        holder.background.setBackgroundColor(context.getResources().getColor(R.color
                .register_role_category_item_normal_bg_color));
    }

    public static class RegisterCategoryViewHolder extends CategoryViewHolder {
        RegisterCategoryViewHolder(View itemView) {
            super(itemView);
        }
    }
}
