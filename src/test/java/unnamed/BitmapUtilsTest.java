/*
 * Checks that BitmapUtils.applyExifOrientation swaps a picture's axes for ORIENTATION_TRANSPOSE,
 * with native graphics so pixel writes and reads are real.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A decoded picture is turned upright by its EXIF orientation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilsTest {

    @Test
    public void aTransposedPictureHasItsXAndYSwapped() {
        // A 3 by 2 blue picture with one red pixel at (2, 0) shows where a point moves.
        Bitmap picture = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        picture.setPixel(2, 0, Color.RED);

        Bitmap upright = BitmapUtils.applyExifOrientation(picture, ExifInterface.ORIENTATION_TRANSPOSE, false);

        // Transposing maps (x, y) to (y, x): the size becomes 2 by 3 and the red pixel moves from
        // (2, 0) to (0, 2).
        assertEquals(2, upright.getWidth());
        assertEquals(3, upright.getHeight());
        assertEquals(Color.RED, upright.getPixel(0, 2));
    }
}
