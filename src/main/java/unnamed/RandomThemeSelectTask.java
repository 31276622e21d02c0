/*
 * Picks a random downloaded theme and applies it through the presenter together with all themes of
 * its category. With no themes at all, it shows a message and stops.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureThemeEntity;

import java.util.List;

class RandomThemeSelectTask implements Runnable {
    final TextureThemePresenter owner;
    final String name;
    final boolean showDetail;

    RandomThemeSelectTask(TextureThemePresenter p, String name, boolean showDetail) {
        this.owner = p;
        this.name = name;
        this.showDetail = showDetail;
    }

    @Override
    public void run() {
        List<TextureThemeEntity> all = owner.dataSource.getAllThemes();
        if (all == null || all.size() <= 0) {
            owner.showMessage("No theme downloaded!");
            return;
        }

        // Pick a random theme, retrying while it is the given one unless no other choice exists
        RandomNumberGenerator rand = new RandomNumberGenerator();
        int length = all.size();
        String testName;
        TextureThemeEntity theme;
        // The loop ends only when name is empty, differs from the pick, or hasSingleThemeId holds;
        // for example, with themes A and B and name A, picks repeat until B is drawn.
        do {
            theme = (TextureThemeEntity) all.get(rand.nextRandomInt(length));
            testName = theme.getPackageFileName();
        } while (!TextUtils.isEmpty(name) && name.equals(testName) &&
                !owner.hasSingleThemeId(all));

        long id = theme.getCategoryIdValue().longValue();
        List themes = owner.dataSource.getThemesByCategory(id);
        owner.applyThemeSelection(theme, themes, showDetail);
    }
}
