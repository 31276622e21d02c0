/*
 * Runnable that applies a texture brush built from the given text and index, stores brush mode 5
 * on the view, and marks the view busy while it does so.
 */
package unnamed;

import com.renvozo.shanliao.app.input.doodle.widget.MagicGLSurfaceView;

public class StringStampTask implements Runnable {

    final MagicGLSurfaceView view;

    final String text;
    final int index;

    public StringStampTask(MagicGLSurfaceView view, String text, int index) {
        this.view = view;
        this.text = text;
        this.index = index;
    }

    @Override
    public void run() {
        MagicGLSurfaceView.setBusy(view, true);

        // The color argument is null here; the text and the texture shader key drive this brush
        // instead.
        MagicGLSurfaceView.getRenderer(view).applyBrush(null, MagicGLSurfaceView.getTextureShaderKey(),
                text, 5, true, index);

        MagicGLSurfaceView.setBrushMode(view, 5);

        MagicGLSurfaceView.setBusy(view, false);
    }
}
