/*
 * Hands any tap to the settings screen's static openAlbum for the screen it was built with; it
 * does not look at which view was clicked.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.anonymity.AnonymitySettingActivity;

/** The avatar popup's album choice. */
public class AnonymityAlbumClickListener implements View.OnClickListener {
    final AnonymitySettingActivity activity;

    public AnonymityAlbumClickListener(AnonymitySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnonymitySettingActivity.openAlbum(activity);
    }
}
