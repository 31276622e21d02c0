/*
 * Click handler that dismisses the dialog and then finishes the held pre-splash activity.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.startup.activity.PreSplashActivity;

/**
 * Cancel on the permission dialog: the app cannot start without the permissions, so it leaves.
 */
public class PreSplashExitListener implements View.OnClickListener {

    final PreSplashActivity activity;

    public PreSplashExitListener(PreSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Dismissing before finish keeps the dialog from outliving its activity's window.
        activity.dismissDialog();
        activity.finish();
    }
}
