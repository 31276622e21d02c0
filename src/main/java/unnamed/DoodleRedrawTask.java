/*
 * Runnable that re-applies the view's current line, with its colour array, parent path, mask path
 * and type, together with the view's colour index.
 */
package unnamed;

import com.renvozo.shanliao.app.input.doodle.widget.DoodleGLSurfaceView;

public class DoodleRedrawTask implements Runnable {
    final DoodleGLSurfaceView surfaceView;

    public DoodleRedrawTask(DoodleGLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public void run() {
        // Unlike the colour and texture tasks, no isReady call comes first and no points are set.
        DoodleGLSurfaceView.getRenderer(surfaceView).applyTexture(DoodleGLSurfaceView.getCurrentLine(surfaceView).arr,
                DoodleGLSurfaceView.getCurrentLine(surfaceView).parentPath,
                DoodleGLSurfaceView.getCurrentLine(surfaceView).maskPath,
                DoodleGLSurfaceView.getCurrentLine(surfaceView).type,
                DoodleGLSurfaceView.getColorIndex(surfaceView));
    }
}
