/*
 * Sets the renderer's image size from the preview size and always passes that size to the filter.
 * If there is no SurfaceTexture, it creates one on a newly generated texture, then attaches it to
 * the controller and starts preview. frameReady is set so the next frame is skipped, and released
 * is cleared either way.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;

class SurfaceSetupTask implements Runnable {
	
	final GPUImageRenderer renderer;
	final Camera.Size previewSize;
	final CameraController filterTarget;
	
	SurfaceSetupTask(GPUImageRenderer r, Camera.Size previewSize, CameraController filterTarget) {
		this.renderer = r;
		this.previewSize = previewSize;
		this.filterTarget = filterTarget;
	}
	
	@Override
	public void run() {
		// A null preview size keeps the previous image size.
		if (previewSize != null) {
			renderer.imageWidth = previewSize.width;
			renderer.imageHeight = previewSize.height;
		}
		if (renderer.filter != null) {
			renderer.filter.onInputSizeChanged(renderer.imageWidth, renderer.imageHeight);
		}
		if (filterTarget != null) {
			// An existing SurfaceTexture is reused rather than created again.
			if (renderer.surfaceTexture == null) {
				int[] textures = new int[1];
				GLES20.glGenTextures(1, textures, 0);
				renderer.surfaceTexture = new SurfaceTexture(textures[0]);
			}
			filterTarget.setPreviewTexture(renderer.surfaceTexture);
			filterTarget.startPreview();
			renderer.frameReady = true;
		}
		// Cleared even when there is no controller, so drawing can resume.
		renderer.released = false;
	}
}
