/*
 * Positive-button action for the guide dialog. It starts the permission guide activity from the
 * displayer's context, then marks the guide window as handled for the current user so it is not
 * offered again.
 */
package unnamed;

import android.content.Intent;

import com.renvozo.shanliao.app.common.permitguide.activity.PerimissionGuideActivity;

class OpenGuideActivityAction implements PermissionGuideDialog.PositiveCallback {

    final PermitGuideDisplayer displayer;

    OpenGuideActivityAction(PermitGuideDisplayer displayer) {
        this.displayer = displayer;
    }

    @Override
    public void onPositiveClick() {
        Intent intent = new Intent(displayer.context, PerimissionGuideActivity.class);
        displayer.context.startActivity(intent);
        UserPreferences.setShowPermissionGuideWindow(UserManager.getInstance().getUserId(), true);
    }
}
