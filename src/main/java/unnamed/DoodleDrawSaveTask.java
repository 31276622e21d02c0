/*
 * Runnable that switches a doodle surface to the solid-colour brush: it calls the renderer's
 * isReady, applies the colour with the view's colour brush path, no second path, mode 0 and the
 * view's colour index, then rebuilds the stroke points from the current message and records the
 * line parameters on the view.
 */
package unnamed;

import com.renvozo.shanliao.app.input.doodle.widget.DoodleGLSurfaceView;

public class DoodleDrawSaveTask implements Runnable {
    final DoodleGLSurfaceView surfaceView;
    final float[] colorVector;
    final boolean saveFlag;

    public DoodleDrawSaveTask(DoodleGLSurfaceView surfaceView, float[] colorVector, boolean saveFlag) {
        this.surfaceView = surfaceView;
        this.colorVector = colorVector;
        this.saveFlag = saveFlag;
    }

    @Override
    public void run() {
        // The surface is cleared before the brush is reinitialised.
        DoodleGLSurfaceView.getRenderer(surfaceView).isReady();
        DoodleGLSurfaceView.getRenderer(surfaceView).applyTexture(colorVector,
                DoodleGLSurfaceView.getColorBrushPath(),
                null,
                0,
                DoodleGLSurfaceView.getColorIndex(surfaceView));


        float[][][] points = DoodleGLSurfaceView.buildPointArrayOf(surfaceView, DoodleGLSurfaceView.getCurrentMessage(surfaceView));
        // The point array is built in every case, but only handed to the renderer when saveFlag is
        // true.
        if (saveFlag) {
            DoodleGLSurfaceView.getRenderer(surfaceView).setPoints(points);
        }


        // Records the same colour, path, null second path and mode 0 that were just passed to
        // applyTexture.
        DoodleGLSurfaceView.setLineParamsOf(surfaceView, colorVector, DoodleGLSurfaceView.getColorBrushPath(), null, 0);
    }
}
