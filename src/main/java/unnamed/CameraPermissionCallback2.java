/*
 * Handles the outcome of the camera and audio permission request made by ChatInputPresenter.
 * onResult launches the photo activity for a result whatever boolean it receives, and onDenied
 * shows the presenter's not-granted dialog listing the denied permissions. It reads the
 * presenter's context, chatType and rootPath.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.renvozo.shanliao.app.common.camera.TakePhotoBaseActivity;

import java.util.List;

class CameraPermissionCallback2 extends EmptyPermissionListener {
    private final ChatInputPresenter chat;

    CameraPermissionCallback2(ChatInputPresenter chat) {
        this.chat = chat;
    }

    @Override
    public void onResult(boolean result) {
        Intent i = new Intent(chat.context, TakePhotoBaseActivity.class);
        // The photo flag depends only on chatType: 1 when it is -4, 7 for every other value.
        if (chat.chatType == -4) {
            i.putExtra("flag_code_take_photo", 1);
        } else {
            i.putExtra("flag_code_take_photo", 7);
        }


        i.putExtra("extra_user_id", UserManager.getInstance().getUserId());
        i.putExtra("chat_root_path", chat.rootPath);
        // Only an Activity can start another for a result, so with any other context nothing is
        // launched.
        if (chat.context instanceof Activity) {
            ((Activity) chat.context).startActivityForResult(i, 18);
        }
    }

    @Override
    public void onDenied(String[] denied) {
        // An empty denied array shows no dialog.
        if (denied.length > 0) {
            List<String> names = PermissionUtils.getPermissionNames(chat.context, denied);
            chat.showPermissionDenied(names);
        }

    }
}
