/*
 * Run on a worker thread by ToolsProfile: sets the native image config, initializes the face
 * detector, then sets its maximum face count to 10.
 */
package unnamed;

import com.renvozo.core.facedetect.FaceDetector;

class FaceDetectInitTask implements Runnable {
	final ToolsProfile profile;
	FaceDetectInitTask(ToolsProfile profile) {
		this.profile = profile;
	}

	@Override
	public void run() {
		ImageLoaderInitializer.initNativeConfig(profile.application);
		FaceDetector.instance().faceDetect_init(profile.application);
		FaceDetector.instance().faceDetect_setMaxFaceCount(10);
	}
}
