/*
 * Converts one camera preview buffer into the renderer's shared pixelBuffer through
 * NativeLibrary.YUVtoRBGA and uploads it with TextureUtils.loadTexture, passing the current
 * textureId and storing the id it returns. The vertex and texture buffers are rebuilt only when
 * the frame size changes.
 */
package unnamed;

import android.hardware.Camera;

import com.renvozo.core.NativeLibrary;

class PreviewFrameTask implements Runnable {

	final GPUImageRenderer renderer;
	final byte[] data;
	final int width;
	final int height;
	final Camera.Size previewSize;
	
	PreviewFrameTask(GPUImageRenderer r, 
			final byte[] data, final int width, 
			final int height, final Camera.Size previewSize) {
		this.renderer = r;
		this.data = data;
		this.width = width;
		this.height = height;
		this.previewSize = previewSize;
	}
	
	@Override
	public void run() {
    	// pixelBuffer is allocated by onPreviewFrame before this task is queued;
    	// IntBuffer.allocate gives a heap buffer, so array() is available.
    	NativeLibrary.YUVtoRBGA(data, width, height, renderer.pixelBuffer.array());
		renderer.textureId = TextureUtils.loadTexture(renderer.pixelBuffer, previewSize, renderer.textureId);
		// The buffers are recomputed only on a size change; for example, frames that stay 1280x720
		// skip updateVertices.
		if (renderer.imageWidth != width || renderer.imageHeight != height) {
			renderer.imageWidth = width;
			renderer.imageHeight = height;
			renderer.updateVertices();
		}
	}
}
