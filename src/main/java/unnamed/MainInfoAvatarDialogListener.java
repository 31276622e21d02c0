/*
 * Calls the activity's static startTakePhoto, then dismissAvatarDialog; both take the activity,
 * and the dialog is closed after the camera request is made.
 */
package unnamed;

import android.view.View;
import com.renvozo.shanliao.app.register.activity.AddUserMainInfoActivity;

/**
 * The avatar dialog's camera choice opens the camera.
 */
public class MainInfoAvatarDialogListener implements View.OnClickListener {

    final AddUserMainInfoActivity activity;

    public MainInfoAvatarDialogListener(AddUserMainInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddUserMainInfoActivity.startTakePhoto(activity);
        AddUserMainInfoActivity.dismissAvatarDialog(activity);
    }
}
