/*
 * Shows loaded categories on the view and finds the index of the category whose id equals the
 * view's current category id.
 */
package unnamed;

import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureCategoryEntity;

import java.util.List;

class CategorySelectTask implements Runnable {
    final CategoryLoadCallback parent;
    final List categories;

    CategorySelectTask(CategoryLoadCallback p, List<TextureCategoryEntity> categories) {
        this.parent = p;
        this.categories = categories;
    }

    @Override
    public void run() {
        parent.owner.view.showCategories(categories);
        int index = 0;
        long id = parent.owner.view.getCurrentCategoryId();
        for (int i=0; i<categories.size(); i++) {
            if (id == ((TextureCategoryEntity) categories.get(i)).getCategoryId()) {
                index = i;
                break;
            }
        }
        // Themes are shown only when the match is at index 0 or nothing matched; for example, with
        // the current id at index 2, the view gets only the category list.
        if (index == 0 && categories.size() > 0) {
            parent.owner.view.showThemes(((TextureCategoryEntity) categories.get(index)).getThemes());
        }
    }
}
