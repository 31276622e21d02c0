/*
 * Runnable that redraws the view from its background bitmap and the fragment list. It re-applies
 * the color brush when brush mode is 10, then clears the view's drawing flag.
 */
package unnamed;

import com.renvozo.shanliao.app.input.doodle.widget.MagicGLSurfaceView;

import java.util.ArrayList;

public class ListUpdateTask implements Runnable {

    final MagicGLSurfaceView view;

    final ArrayList list;

    public ListUpdateTask(MagicGLSurfaceView view, ArrayList list) {
        this.view = view;
        this.list = list;
    }

    @Override
    public void run() {
        MagicGLSurfaceView.getRenderer(view).loadBitmap(MagicGLSurfaceView.getBackgroundBitmap(view));

        MagicGLSurfaceView.drawFragmentsFor(view, list);

        if (MagicGLSurfaceView.getBrushMode(view) == 10) {
            // The palette color at the current index is parsed into four floats for the brush.
            String hex = ColorUtils.PALETTE[MagicGLSurfaceView.getColorIndex(view)];
            float[] color = new float[4];
            ColorUtils.parseHexColor(color, hex);

            MagicGLSurfaceView.getRenderer(view).applyBrush(color, MagicGLSurfaceView.getColorShaderKey(), null, 10, true, MagicGLSurfaceView.getColorIndex(view));
        }

        // The drawing flag is cleared last, so it stays set for the whole redraw.
        MagicGLSurfaceView.setDrawing(view, false);
    }


}
