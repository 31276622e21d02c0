/*
 * Removes the frame listener from the renderer's SurfaceTexture and, on API 21 and later, releases
 * it and clears the field. In every case it marks the renderer released, so drawing stops until a
 * setup task clears that flag.
 */
package unnamed;

import android.os.Build;

class ReleaseSurfaceTask implements Runnable {
	
	final GPUImageRenderer renderer;
	
	ReleaseSurfaceTask(GPUImageRenderer r) {
		this.renderer = r;
	}

	@Override
	public void run() {
		if (renderer.surfaceTexture != null) {
			renderer.surfaceTexture.setOnFrameAvailableListener(null);
			// Below API 21 the SurfaceTexture object is kept, so TextureSetupTask can reuse it if
			// the camera texture is still valid.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				renderer.surfaceTexture.release();
				renderer.surfaceTexture = null;
			}
		}
		renderer.released = true;
	}	
}
