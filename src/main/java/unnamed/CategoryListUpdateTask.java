/*
 * Updates the presenter's view with a category list. All categories are shown first; then, when at
 * least one exists, the view gets the themes of the category whose id equals the view's current
 * category id.
 */
package unnamed;

import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureCategoryEntity;

import java.util.List;

class CategoryListUpdateTask implements Runnable {
    final TextureThemePresenter owner;
    final List categories;

    CategoryListUpdateTask(TextureThemePresenter p, List<TextureCategoryEntity> categories) {
        this.owner = p;
        this.categories = categories;
    }

    @Override
    public void run() {
        owner.view.showCategories(categories);
        if (categories.size() > 0) {
            // Stays 0 when no id matches, so the first category's themes are shown as the
            // fallback.
            int index = 0;
            long id = owner.view.getCurrentCategoryId();
            for (int i=0; i<categories.size(); i++) {
                if (id == ((TextureCategoryEntity) categories.get(i)).getCategoryId()) {
                    index = i;
                    break;
                }
            }
            owner.view.showThemes(((TextureCategoryEntity) categories.get(index)).getThemes());
        }
    }
}
