/*
 * Runnable that draws the fragments of the view's doodle message. In brush mode 10 it then parses
 * the palette colour at the view's colour index into a four-float array and applies it with the
 * colour shader key. Other modes only draw.
 */
package unnamed;

import com.renvozo.shanliao.app.input.doodle.widget.MagicGLSurfaceView;

public class MagicSurfaceDoodleTask implements Runnable {
    final MagicGLSurfaceView glView;

    public MagicSurfaceDoodleTask(MagicGLSurfaceView glView) {
        this.glView = glView;
    }

    @Override
    public void run() {
        MagicGLSurfaceView.drawFragmentsFor(glView, MagicGLSurfaceView.getDoodles(glView).getDoodles());
        if (MagicGLSurfaceView.getBrushMode(glView) == 10) {
            // The colour index must lie inside the palette; unlike getColorById, there is no
            // fallback here.
            String colorHex = ColorUtils.PALETTE[MagicGLSurfaceView.getColorIndex(glView)];
            float colorRgb[] = new float[4];
            ColorUtils.parseHexColor(colorRgb, colorHex);
            MagicGLSurfaceView.getRenderer(glView).applyBrush(colorRgb, MagicGLSurfaceView.getColorShaderKey(), null,
                    10, true, MagicGLSurfaceView.getColorIndex(glView));
        } else if (MagicGLSurfaceView.getBrushMode(glView) == 5) {
        }
    }
}
