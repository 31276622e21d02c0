/*
 * Applies a microphone permission result to the permission screen. A grant sets the microphone
 * flag and turns its icon on; a denial shows a dialog with the readable names of the denied
 * permissions.
 */
package unnamed;

import com.renvozo.shanliao.R;

class MicPermissionCallback extends EmptyPermissionListener {
    final MicClickListener clickListener;

    MicPermissionCallback(MicClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResult(boolean success) {
        clickListener.fragment.microphoneGranted = true;
        clickListener.fragment.microphoneImageView.setImageResource(R.drawable.mask_chat_mic_on_icon);
    }

    @Override
    public void onDenied(String[] deniedPermissions) {
        clickListener.fragment.showPermissionDeniedDialog(PermissionUtils.getPermissionNames(clickListener.fragment.context, deniedPermissions));
    }
}
