/*
 * Click handler for one category row: on click it passes the row's position and that category's
 * roles to the adapter's select listener. The listener is looked up at click time, and nothing
 * happens when none is set.
 */
package unnamed;

import android.view.View;

import java.util.List;

class CategoryClickListener implements View.OnClickListener {
    final RegisterRoleCategoryAdapter adapter;
    final int pos;
    final List categories;

    CategoryClickListener(RegisterRoleCategoryAdapter adapter, int pos, List categories) {
        this.adapter = adapter;
        this.pos = pos;
        this.categories = categories;
    }

    @Override
    public void onClick(View v) {

        RegisterRoleCategoryAdapter.OnCategorySelectListener listener = adapter.getListener();

        if (listener != null) {
            listener.onCategorySelected(pos, ((CosplayGroup) categories.get(pos)).getRoles());
        }
    }
}
