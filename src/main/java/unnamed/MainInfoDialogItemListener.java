/*
 * Calls the activity's static startAlbum, then dismissAvatarDialog, which mirrors
 * MainInfoAvatarDialogListener's camera path but uses the photo album as the source.
 */
package unnamed;

import android.view.View;
import com.renvozo.shanliao.app.register.activity.AddUserMainInfoActivity;

/**
 * The avatar dialog's album choice opens the album.
 */
public class MainInfoDialogItemListener implements View.OnClickListener {

    final AddUserMainInfoActivity activity;

    public MainInfoDialogItemListener(AddUserMainInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddUserMainInfoActivity.startAlbum(activity);
        AddUserMainInfoActivity.dismissAvatarDialog(activity);
    }
}
