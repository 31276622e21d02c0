package unnamed;

import com.renvozo.shanliao.R;

class CameraPermissionCallback extends EmptyPermissionListener {
    final CameraClickListener clickListener;

    CameraPermissionCallback(CameraClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResult(boolean success) {
        clickListener.fragment.cameraGranted = true;
        clickListener.fragment.cameraImageView.setImageResource(R.drawable.mask_chat_camera_on_icon);
    }

    @Override
    public void onDenied(String[] deniedPermissions) {
        clickListener.fragment.showPermissionDeniedDialog(PermissionUtils.getPermissionNames(clickListener.fragment.context, deniedPermissions));
    }
}
