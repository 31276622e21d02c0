/*
 * Checks FilterFactory.createFilters, which turns a numeric filter id into a list of GL filters
 * for a context. A known id yields its own filter class, and an unknown id falls back to a single
 * plain GlImageFilter. Id 501's mask filter must prepare its textures even when its material loads
 * as null. For that test a shadow replaces NativeLibrary's loadCryptImage so that it returns a 2x2
 * bitmap.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.renvozo.core.NativeLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterFactoryTest {

    @Test
    public void filterIdsMapToTheirFilterChains() {
        Context context = RuntimeEnvironment.getApplication();

        List<GlImageFilter> overlay = FilterFactory.createFilters(context, 118);
        assertEquals(1, overlay.size());
        // Compared by exact class rather than instanceof, so a subclass would not pass.
        assertSame(BlendStyle1Filter.class, overlay.get(0).getClass());

        // Id 230 reuses the comic filter of id 155.
        assertSame(ManHuaFilter.class, FilterFactory.createFilters(context, 230).get(0).getClass());

        List<GlImageFilter> unknown = FilterFactory.createFilters(context, 9999);
        assertEquals(1, unknown.size());
        // An unknown id such as 9999 neither throws nor returns an empty list; it yields one base
        // filter.
        assertSame(GlImageFilter.class, unknown.get(0).getClass());
    }

    @Test
    @Config(shadows = CryptImagesLoad.class)
    public void filter501PreparesItsTexturesWhenItsMaterialFailsToLoad() {
        // The native material loader returns null here, as on a phone that can't read the file.
        MaskStyleFilter filter = (MaskStyleFilter) FilterFactory.createFilters(
                RuntimeEnvironment.getApplication(), 501).get(0);
        // The test passes as long as prepareTextures returns without throwing.
        filter.prepareTextures();
    }

    /** The filter's two encrypted images load; its material doesn't. */
    @Implements(NativeLibrary.class)
    public static class CryptImagesLoad {
        @Implementation
        protected static Bitmap loadCryptImage(String filename) {
            // Each filename gets a fresh 2x2 ARGB bitmap, which is enough for texture setup.
            return Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        }
    }
}
