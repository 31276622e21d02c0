/*
 * Click handler for the female option: stores "f" in the popup's shared selectedGender and
 * refreshes its views, which enables the confirm button.
 */
package unnamed;

import android.view.View;

class FemaleSelectClickListener extends ThrottledClickListener {
    final MaskGenderSelectPopup popup;

    FemaleSelectClickListener(MaskGenderSelectPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onThrottledClick(View v) {
        popup.selectedGender = "f";
        popup.updateSelection(popup.selectedGender);
    }
}
