/*
 * Click handler for the camera row of the avatar chooser in AddUserExtraInfoActivity.
 */
package unnamed;

import android.view.View;
import com.renvozo.shanliao.app.register.activity.AddUserExtraInfoActivity;

/**
 * The avatar chooser's camera choice opens the camera.
 */
public class AvatarCameraListener implements View.OnClickListener {

    final AddUserExtraInfoActivity activity;

    public AvatarCameraListener(AddUserExtraInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddUserExtraInfoActivity.openCamera(activity);
        // The chooser is closed after the camera is opened, on every click.
        AddUserExtraInfoActivity.dismissAvatarChooser(activity);
    }
}
