/*
 * Click handler for the male option: stores "m" in the popup's shared selectedGender and refreshes
 * its views, which enables the confirm button.
 */
package unnamed;

import android.view.View;

class MaleSelectClickListener extends ThrottledClickListener {
    final MaskGenderSelectPopup popup;

    MaleSelectClickListener(MaskGenderSelectPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onThrottledClick(View v) {
        popup.selectedGender = "m";
        popup.updateSelection(popup.selectedGender);
    }
}
