/*
 * Permission callback for the avatar page's camera option: on a result it opens the camera and
 * closes the avatar dialog, and on denial it shows a dialog naming the denied permissions.
 */
package unnamed;

class CameraPermissionListener extends EmptyPermissionListener {
    
    final CameraClickListener clickListener;
    
    CameraPermissionListener(CameraClickListener clickListener) {
        this.clickListener = clickListener;
    }
    @Override
    public void onResult(boolean allGranted) {
        clickListener.avatarFragment.openCamera();
        //关闭头像选择弹窗
        clickListener.avatarFragment.cropDialog.dismiss();
    }

    @Override
    public void onDenied(String[] deniedPermissions) {
        clickListener.avatarFragment.showPermissionDeniedDialog(PermissionUtils.getPermissionNames(
                clickListener.avatarFragment.context, deniedPermissions));
    }
}
