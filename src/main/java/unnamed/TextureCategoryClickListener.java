/*
 * Forwards a category tap to the view's presenter as a category change by id, first reporting a
 * statistic with the category name.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureCategoryEntity;
import com.renvozo.shanliao.app.preview.texture.view.TextureThemeView;

public class TextureCategoryClickListener implements TextureCategoryAdapter
        .OnCategoryClickListener {
    final TextureThemeView view;

    public TextureCategoryClickListener(TextureThemeView v) {
        this.view = v;
    }

    @Override
    public void onCategoryClick(TextureCategoryEntity category, View convertView) {
        String name = category.getName();
        // A null name skips only the statistic; the category change still happens.
        if (name!=null) {
            StatisticsReporter.reportAutoScrawlCategoryClick(name);
        }
        TextureThemeView.getPresenter(view).onCategoryChanged(category.getCategoryId());
    }
}
