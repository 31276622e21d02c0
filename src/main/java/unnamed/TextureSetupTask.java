/*
 * Makes sure the renderer has both a valid camera texture and a SurfaceTexture, creating them
 * together when either one is missing. It then attaches the SurfaceTexture to the controller and
 * starts preview. The frame listener is registered only when frameListenerEnabled is true.
 * frameReady is set so the next frame is skipped.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;

class TextureSetupTask implements Runnable {
	
	final GPUImageRenderer renderer;
	final CameraController filterTarget;
	final SurfaceTexture.OnFrameAvailableListener frameListener;
	
	TextureSetupTask(GPUImageRenderer r, CameraController filterTarget, SurfaceTexture.OnFrameAvailableListener listener) {
		this.renderer = r;
		this.filterTarget = filterTarget;
		this.frameListener = listener;
	}
	
	@Override
	public void run() {
		// A still-valid texture is deleted before a new one is made, so the old name is not left
		// allocated.
		if (!GLES20.glIsTexture(renderer.textureId) || renderer.surfaceTexture == null) {
			if (GLES20.glIsTexture(renderer.textureId)) {
				int[] safeTexture = new int[]{renderer.textureId};
				GLES20.glDeleteTextures(1, safeTexture, 0);
				renderer.textureId = -1;
			}
			int[] textures = new int[1];
			GLES20.glGenTextures(1, textures, 0);
			renderer.textureId = textures[0];
			renderer.surfaceTexture = new SurfaceTexture(renderer.textureId);
		}
		if (filterTarget != null) {
			// If attaching or starting preview throws, the error is logged, frameReady is left as
			// it was, and released is still cleared below.
			try {
				filterTarget.setPreviewTexture(renderer.surfaceTexture);
				filterTarget.startPreview();
				// frameListenerEnabled defaults to true.
				if (renderer.frameListenerEnabled) {
					renderer.surfaceTexture.setOnFrameAvailableListener(frameListener);
				}
				renderer.frameReady = true;
			} catch (Exception e) {
				e.printStackTrace();
				Logger2.logWarn("lier",
						"GPUImageRender--->setUpTexture error");
			}
		}
		renderer.released = false;
	}
}
