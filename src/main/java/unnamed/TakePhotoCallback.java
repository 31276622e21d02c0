/*
 * Camera permission result for the avatar dialog. onResult deletes any earlier "avatar_orgin" file
 * in the user's head directory and starts the camera screen, passing the user id. onDenied shows a
 * dialog listing the readable names of the denied permissions.
 */
package unnamed;

import android.content.Intent;

import com.renvozo.shanliao.app.common.camera.TakePhotoBaseActivity;

import java.io.File;

class TakePhotoCallback extends EmptyPermissionListener {
    final TakePhotoClickListener listener;

    TakePhotoCallback(TakePhotoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean granted) {
        String id = String.valueOf(UserManager.getInstance().getUserId());
        File file = new File(FilePathHelper.getHeadPath(id), "avatar_orgin");
        if (file.exists()) {
            file.delete();
        }
        Intent intent = new Intent(this.listener.fragment.context, TakePhotoBaseActivity.class);
        intent.putExtra("flag_code_take_photo", 3);
        intent.putExtra("extra_user_id", id);
        // Uses the same request code as the crop screen, so onActivityResult reads "clip_path"
        // from this result and uploads it without a crop step.
        this.listener.fragment.startActivityForResult(intent, 1003);
    }

    @Override
    public void onDenied(String[] permission) {
        listener.fragment.showPermissionDeniedDialog(PermissionUtils.getPermissionNames(listener.fragment.context, permission));
    }
}
