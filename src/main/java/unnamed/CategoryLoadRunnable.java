/*
 * Runs on the main thread once the bundled categories arrive: when there are any, it shows them
 * along with the first category's themes. In every case it then refreshes the view and asks the
 * presenter to fetch categories from the server.
 */
package unnamed;

import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureCategoryEntity;
import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureThemeEntity;

import java.util.List;

class CategoryLoadRunnable implements Runnable {

    final CategoryDataCallback owner;
    final List categories;

    CategoryLoadRunnable(CategoryDataCallback owner, List categories) {
        this.owner = owner;
        this.categories = categories;
    }

    @Override
    public void run() {
        boolean hasCategories = false;
        if (null != categories && categories.size() > 0) {
            owner.presenter.view.showThemeList();
            owner.presenter.view.showCategories(categories);
            List<TextureThemeEntity> themes = ((TextureCategoryEntity) categories.get(0)).getThemes();
            owner.presenter.view.showThemes(themes);
            // hasCategories becomes loadCategories' restoreSelection flag, so when local data is
            // already shown, an empty server result or a server error skips the DataRefreshTask or
            // ReloadIfPresentTask.
            hasCategories = true;
        }
        // 需要加载数据
        owner.presenter.view.refresh();
        // 开始获取分类
        owner.presenter.loadCategories(hasCategories);
    }
}
