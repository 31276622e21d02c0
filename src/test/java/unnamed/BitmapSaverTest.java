/*
 * Draws an 8 by 6 picture filled with one opaque color and saves it as a JPEG at quality 90 in a
 * directory under the cache. It then decodes the file to check its size and checks that the
 * caller's bitmap was not recycled.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** A previewed picture is saved through the image engine's encoder, and the caller's picture stays usable. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapSaverTest {

    @Test
    public void aPictureIsWrittenAsAJpegTheCallerKeeps() {
        Bitmap picture = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        new Canvas(picture).drawColor(0xFFE53935);
        String dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved").getPath();

        // saveBitmapToDir answers with the bare file name it was given, not a full path.
        assertEquals("shot.jpg", BitmapSaver.saveBitmapToDir(dir, "shot.jpg", picture, 90));

        Bitmap saved = BitmapFactory.decodeFile(new File(dir, "shot.jpg").getPath());
        assertEquals(8, saved.getWidth());
        assertEquals(6, saved.getHeight());
        // The caller still owns the picture after saving, so the saver must leave it unrecycled.
        assertFalse(picture.isRecycled());
    }
}
