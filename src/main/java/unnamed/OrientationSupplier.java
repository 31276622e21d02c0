/*
 * Hands the photo fragment's displayOrientation to FaceDetectThread, which adds 90 to it before
 * each detection.
 */
package unnamed;

class OrientationSupplier implements ValueHolder2 {
    final CameraPhotoFragment activity;

    OrientationSupplier(CameraPhotoFragment activity) {
        this.activity = activity;
    }

    @Override
    public int getCode() {
        return activity.displayOrientation;
    }
}
