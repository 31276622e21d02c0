/*
 * Asks the parent's view to render each time the SurfaceTexture signals a new frame;
 * YuvViewTextureListener installs it on every new surface.
 */
package unnamed;

import android.graphics.SurfaceTexture;

class TextureFrameListener implements SurfaceTexture.OnFrameAvailableListener {
    final YuvViewTextureListener parent;

    TextureFrameListener(YuvViewTextureListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        this.parent.view.requestRender();
    }
}
