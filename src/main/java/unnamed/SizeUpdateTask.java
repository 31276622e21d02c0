package unnamed;

import android.hardware.Camera;

// updates the input size and initializes the filter if needed
class SizeUpdateTask implements Runnable {

	final GPUImageRenderer renderer;
	final Camera.Size previewSize;

	SizeUpdateTask(GPUImageRenderer r, Camera.Size previewSize) {
		this.renderer = r;
		this.previewSize = previewSize;
	}

	@Override
	public void run() {
		if (previewSize != null) {
			renderer.imageWidth = previewSize.width;
			renderer.imageHeight = previewSize.height;
		}
		if (renderer.filter != null) {
			if (renderer.filter.getInputWidth() != renderer.imageWidth
					|| renderer.filter.getInputHeight() != renderer.imageHeight) {
				renderer.filter.onInputSizeChanged(renderer.imageWidth,
						renderer.imageHeight);
			}
		}
		// Like the check above, this only touches filter when one is set.
		if (renderer.filter != null && !renderer.filter.isInitialized()) {
			renderer.filter.init(renderer.rotationIndex);
		}
	}
}
