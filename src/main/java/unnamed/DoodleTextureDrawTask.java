/*
 * Texture counterpart of DoodleDrawSaveTask: it calls the renderer's isReady, applies the texture
 * with no colour, the view's texture brush path, mode 2 and the texture index, then rebuilds the
 * points from the current message and records the line parameters.
 */
package unnamed;

import com.renvozo.shanliao.app.input.doodle.widget.DoodleGLSurfaceView;

public class DoodleTextureDrawTask implements Runnable {
    final DoodleGLSurfaceView surfaceView;
    final String texturePath;
    final boolean saveFlag;

    public DoodleTextureDrawTask(DoodleGLSurfaceView surfaceView, String texturePath, boolean saveFlag) {
        this.surfaceView = surfaceView;
        this.texturePath = texturePath;
        this.saveFlag = saveFlag;
    }

    @Override
    public void run() {
        DoodleGLSurfaceView.getRenderer(surfaceView).isReady();
        DoodleGLSurfaceView.getRenderer(surfaceView).applyTexture(null,
                texturePath,
                DoodleGLSurfaceView.getTextureBrushPath(),
                2,
                DoodleGLSurfaceView.getTextureIndex(surfaceView));

        float[][][] points = DoodleGLSurfaceView.buildPointArrayOf(surfaceView, DoodleGLSurfaceView.getCurrentMessage(surfaceView));
        // The points are always rebuilt but only handed to the renderer when saveFlag is true.
        if (saveFlag) {
            DoodleGLSurfaceView.getRenderer(surfaceView).setPoints(points);
        }



        // Records the same null colour, texture path, brush path and mode 2 that were passed to
        // applyTexture.
        DoodleGLSurfaceView.setLineParamsOf(surfaceView, null, texturePath, DoodleGLSurfaceView.getTextureBrushPath(), 2);
    }
}
