/*
 * On click, stores the phone-contact flag as on for the session's current username through
 * IdentityPrefs, then asks MobileContactActivity to reload. The flag is written first so that the
 * reload reads it.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.contact.activity.MobileContactActivity;

/**
 * Turns phone contacts on for the current user and loads them.
 */
public class OpenMobileClickListener implements View.OnClickListener {
    final MobileContactActivity activity;

    public OpenMobileClickListener(MobileContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IdentityPrefs.setMobileContactEnabled(UserSession.getInstance().getUsername(), true);
        MobileContactActivity.reload(activity);
    }
}
