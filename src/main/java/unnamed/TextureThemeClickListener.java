/*
 * Routes taps from the theme adapter. A theme the presenter counts as downloaded goes straight to
 * the view's listener with its config path, package file name and id; other themes go to the
 * presenter's onThemeClick. The clear action tells the listener that no theme is selected.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureThemeEntity;
import com.renvozo.shanliao.app.preview.texture.view.TextureThemeView;

public class TextureThemeClickListener implements TextureThemeAdapter.OnThemeClickListener {
    final TextureThemeView view;

    public TextureThemeClickListener(TextureThemeView v) {
        this.view = v;
    }

    @Override
    public void onThemeClick(TextureThemeEntity theme, View convertView) {
        // When this reports true, the tap only reselects an already downloaded theme through the
        // listener; otherwise it is ignored.
        if (TextureThemeView.getPresenter(view).isThemeDownloaded(theme)) {
            // A downloaded theme whose file is missing leaves the tap without effect.
            if (TextureThemeView.getPresenter(view).checkThemeFileExists(theme)) {
                if (theme == null) {
                    return;
                }
                String packageFileName = theme.getPackageFileName();
                long id = theme.getThemeId();
                TextureThemeView.getListener(view).onThemeSelected(
                        ThemePathUtils.getConfigPath(packageFileName), packageFileName, id, false);
                return;
            }
            return;
        }
        TextureThemeView.getPresenter(view).onThemeClick(theme);
    }

    @Override
    public void onClearClick() {
        // The listener may be null, in which case clear taps are ignored.
        if (TextureThemeView.getListener(view) != null) {
            TextureThemeView.getListener(view).onNoneSelected();
        }
    }
}
