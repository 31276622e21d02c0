/*
 * Supplies a ThemeEntity to whoever holds the source.
 */
package unnamed;

import com.renvozo.shanliao.app.preview.bean.ThemeEntity;

public interface ThemeSource {

  ThemeEntity getTheme();

}
