/*
 * Confirms the choice: with a listener set, dismisses the popup then passes it selectedGender;
 * without one the click does nothing.
 */
package unnamed;

import android.view.View;

class GenderConfirmClickListener implements View.OnClickListener {
    final MaskGenderSelectPopup popup;

    GenderConfirmClickListener(MaskGenderSelectPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (popup.listener != null) {
            popup.dismiss();
            popup.listener.onGenderSelected(popup.selectedGender);
        }
    }
}
