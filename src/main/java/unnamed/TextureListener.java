/*
 * When the view reports a surface texture, registered through setOnPreparedStartPreview, passes it
 * to the fragment's setPreviewTexture.
 */
package unnamed;

import android.graphics.SurfaceTexture;

class TextureListener implements VideoRendererCallbacks.SurfaceTextureCallback {
    final VideoPreviewFragment fragment;

    TextureListener(VideoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        fragment.setPreviewTexture(surfaceTexture);
    }
}
