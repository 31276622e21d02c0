/*
 * Drives CoverPresenterImpl against a recording list item that implements
 * TextureThemeContract.ThemePresenter and logs each showCover and showTheme call as a string. The
 * test hands the presenter a theme, changes its flags, then checks when the presenter forwards
 * them and with which arguments. It also checks how showStaticCover and showError change what the
 * item is told.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureThemeEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CoverPresenterImplTest {

    /** Records what the presenter asks the theme list item to show. */
    static class ItemRecorder implements TextureThemeContract.ThemePresenter {
        /**
         * Calls are appended in order, so the test reads them back by index: 0 for the first
         * update after hideLoading, then 1, 2 and 3.
         */
        final List<String> calls = new ArrayList<>();
        TextureThemeEntity shownTheme;

        @Override
        public void setPresenter(TextureThemeContract.ThemeView presenter) {
        }

        @Override
        public void playCoverFiles(File[] files) {
        }

        @Override
        public void showCover(String resolvedPath) {
            calls.add("path " + resolvedPath);
        }

        @Override
        public void showTheme(TextureThemeEntity theme, boolean selected, boolean enabled) {
            // Kept so the test can check by identity which theme object, or null, was handed over.
            shownTheme = theme;
            calls.add("theme " + selected + " " + enabled);
        }
    }

    @Test
    public void itemShowsSelectionAndResetsOnError() {
        ItemRecorder item = new ItemRecorder();
        CoverPresenterImpl cover = new CoverPresenterImpl(item);
        TextureThemeEntity theme = new TextureThemeEntity();
        theme.setCoverUrl("http://example.invalid/cover.png");

        cover.showData(theme);
        cover.setSelected(true);
        cover.setInteractive(false);
        // Flags are only stored until hideLoading pushes them to the item in one update.
        assertEquals(0, item.calls.size());
        cover.hideLoading();
        assertSame(theme, item.shownTheme);
        assertEquals("theme true false", item.calls.get(0));

        // showStaticCover goes back to the theme's static cover.
        cover.showStaticCover();
        // The cover URL set on the theme reaches showCover unchanged.
        assertEquals("path http://example.invalid/cover.png", item.calls.get(1));

        // An error drops the theme and restores the default flags.
        cover.showError();
        // After showError the item is sent a null path, which the recorder writes as the text
        // null.
        assertEquals("path null", item.calls.get(2));
        cover.hideLoading();
        assertNull(item.shownTheme);
        // Selected is back to false and enabled back to true, undoing the earlier
        // setSelected(true) and setInteractive(false).
        assertEquals("theme false true", item.calls.get(3));
    }
}
