/*
 * Clears all face boxes from the detector's FaceView; FaceDetectThread posts it with runOnUiThread
 * so the view is touched on the UI thread.
 */
package unnamed;

class ClearFacesTask implements Runnable {
    final FaceDetectThread detectThread;

    ClearFacesTask(FaceDetectThread detectThread) {
        this.detectThread = detectThread;
    }

    @Override
    public void run() {
        detectThread.faceView.clearFaces();
    }
}
