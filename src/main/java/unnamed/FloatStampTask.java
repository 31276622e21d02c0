/*
 * Runnable that applies a color brush with the given values and palette index, records brush mode
 * 10 on the view, and flags the view busy while it does so.
 */
package unnamed;

import com.renvozo.shanliao.app.input.doodle.widget.MagicGLSurfaceView;

public class FloatStampTask implements  Runnable{
    final MagicGLSurfaceView view;

    final float[] values;
    final int index;

    public FloatStampTask(MagicGLSurfaceView view, float[] values, int index) {
        this.view = view;
        this.values = values;
        this.index = index;
    }

    @Override
    public void run() {
        // Busy is cleared only after the mode is stored, so the flag covers both the brush change
        // and the mode update.
        MagicGLSurfaceView.setBusy(view, true);

        MagicGLSurfaceView.getRenderer(view).applyBrush(values, MagicGLSurfaceView.getColorShaderKey(), null, 10, true, index);

        MagicGLSurfaceView.setBrushMode(view, 10);

        MagicGLSurfaceView.setBusy(view, false);
    }

}
