/*
 * Confirm handler that writes false to the current user id's video-call city switch preference,
 * then dismisses its dialog.
 */
package unnamed;

import android.view.View;

class ConfirmDialogClickListener implements View.OnClickListener {

    final MaskVideoCallFragment fragment;
    final CommonDialog dialog;

    ConfirmDialogClickListener(MaskVideoCallFragment fragment, CommonDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        UserPreferences.setVideoCallCitySwitch(UserManager.getInstance().getUserId(), false);
        dialog.dismiss();
    }
}
