package unnamed;

class CameraPermissionCallback extends EmptyPermissionListener {
    final CameraOptionListener outer;

    CameraPermissionCallback(CameraOptionListener cameraOptionListener) {
        this.outer = cameraOptionListener;
    }

    @Override
    public void onResult(boolean success) {
        // Opens the camera without checking success.
        this.outer.fragment.openCamera();
        this.outer.fragment.avatarDialog.dismiss();
    }

    @Override
    public void onDenied(String[] permissions) {
        // Shows the readable names of the denied permissions.
        this.outer.fragment.showPermissionDeniedDialog(PermissionUtils.getPermissionNames(this.outer.fragment.context, permissions));
    }
}
