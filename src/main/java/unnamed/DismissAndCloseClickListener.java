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
        // The dialog is dismissed before focus is cleared on the fragment's context.
        dialog.dismiss();
        InputFocusHelper.clearFocus(fragment.context);
    }
}
