/*
 * Click handler for the album row of the avatar chooser in AddUserExtraInfoActivity.
 */
package unnamed;

import android.view.View;
import com.renvozo.shanliao.app.register.activity.AddUserExtraInfoActivity;

/**
 * The avatar chooser's album choice opens the album.
 */
public class AvatarAlbumListener implements View.OnClickListener {

    final AddUserExtraInfoActivity activity;

    public AvatarAlbumListener(AddUserExtraInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddUserExtraInfoActivity.openAlbum(activity);
        // The chooser is closed after the album is opened, on every click.
        AddUserExtraInfoActivity.dismissAvatarChooser(activity);
    }
}
