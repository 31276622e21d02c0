/*
 * Runnable that applies a caller-supplied colour, two paths, draw mode and brush size to the
 * view's renderer, then hands the request's lxyArray to setPointsAt.
 */
package unnamed;

import com.renvozo.shanliao.app.input.doodle.widget.DoodleGLSurfaceView;

public class DoodleOffscreenRenderTask implements Runnable {
    final DoodleGLSurfaceView surfaceView;
    final float[] colorVector;
    final String primaryPath;
    final String secondaryPath;
    final int drawMode;
    final int brushSize;
    final ScrawlLine request;

    public DoodleOffscreenRenderTask(DoodleGLSurfaceView surfaceView, float[] colorVector, String primaryPath, String secondaryPath, int drawMode, int brushSize, ScrawlLine request) {
        this.surfaceView = surfaceView;
        this.colorVector = colorVector;
        this.primaryPath = primaryPath;
        this.secondaryPath = secondaryPath;
        this.drawMode = drawMode;
        this.brushSize = brushSize;
        this.request = request;
    }

    @Override
    public void run() {
        DoodleGLSurfaceView.getRenderer(surfaceView).applyTexture(colorVector,
                primaryPath,
                secondaryPath,
                drawMode,
                brushSize);

        // The points are set only after applyTexture has run, and always with the fixed second
        // argument 3000L.
        DoodleGLSurfaceView.getRenderer(surfaceView).setPointsAt(request.lxyArray, 3000L);
    }
}
