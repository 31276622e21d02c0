/*
 * For each NV21 camera frame, records the frame size on the view, runs face detection and passes
 * both the frame and the detected faces to the makeup renderer. It returns true when at least one
 * face was found. The view's isFlashSupported value goes to both calls. YuvViewFrameListener
 * forwards the stored size with each texture. YuvViewTextureListener installs this callback only
 * when the view's GL context flag is on.
 */
package unnamed;

import com.renvozo.core.facedetect.FaceDetector;
import com.renvozo.core.types.FaceData;
import com.renvozo.flycamera.STYUVView10;
import com.renvozo.shanliao.app.videocall.widget.VideoYuvView;

class YuvViewFaceDetectListener implements STYUVView10.YuvDataCallback {
    final YuvViewTextureListener parent;

    YuvViewFaceDetectListener(YuvViewTextureListener parent) {
        this.parent = parent;
    }

    @Override
    public boolean onYUVFrame(byte[] data, int width, int height, int rotation) {
        VideoYuvView.setWidth(this.parent.view, width);
        VideoYuvView.setHeight(this.parent.view, height);

        FaceData faceData = FaceDetector.instance().faceDetect_NV21(data, width, height, rotation, this.parent.view.isFlashSupported());
        VideoYuvView.getMakeupRenderer(this.parent.view).updateFaceData(data, faceData, width, height, rotation, this.parent.view.isFlashSupported());
        boolean faceFound = faceData.getFaceCount() > 0;
        return faceFound;
    }
}
