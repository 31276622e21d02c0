/*
 * Runnable that reloads the view's renderer with a given bitmap and redraws the view's fragments
 * from the list. When brush mode is 10, it then re-applies the color brush for the current palette
 * index.
 */
package unnamed;

import android.graphics.Bitmap;

import com.renvozo.shanliao.app.input.doodle.widget.MagicGLSurfaceView;

import java.util.ArrayList;

public class BitmapUpdateTask implements Runnable {

    final MagicGLSurfaceView view;
    final Bitmap bitmap;
    final ArrayList list;

    public BitmapUpdateTask(MagicGLSurfaceView view, Bitmap bitmap, ArrayList list) {
        this.view = view;
        this.bitmap = bitmap;
        this.list = list;
    }

    @Override
    public void run() {
        // The bitmap is loaded first, then the fragments are drawn, and the brush is re-applied
        // only after both.
        MagicGLSurfaceView.getRenderer(view).loadBitmap(bitmap);

        MagicGLSurfaceView.drawFragmentsFor(view, list);

        if (MagicGLSurfaceView.getBrushMode(view) == 10) {
            String hex = ColorUtils.PALETTE[MagicGLSurfaceView.getColorIndex(view)];
            // The palette entry is parsed into a four-element float array, which is passed as the
            // brush color along with the same palette index.
            float[] color = new float[4];
            ColorUtils.parseHexColor(color, hex);

            MagicGLSurfaceView.getRenderer(view).applyBrush(color, MagicGLSurfaceView.getColorShaderKey(), null, 10, true, MagicGLSurfaceView.getColorIndex(view));
        } else if (MagicGLSurfaceView.getBrushMode(view) == 5){
        }

    }
}
