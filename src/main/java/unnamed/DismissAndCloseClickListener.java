package unnamed;

import android.view.View;

class DismissAndCloseClickListener implements View.OnClickListener {

    final MaskVideoCallFragment fragment;
    final CommonDialog dialog;

    DismissAndCloseClickListener(MaskVideoCallFragment fragment, CommonDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed, then the app's settings page opens so a permission can be granted.
        dialog.dismiss();
        InputFocusHelper.openAppSettings(fragment.context);
    }
}
