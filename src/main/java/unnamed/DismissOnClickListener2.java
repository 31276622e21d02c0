/*
 * Closes the PictureOptionPopup it was built with whenever the view it is attached to is clicked.
 */
package unnamed;

import android.view.View;

class DismissOnClickListener2 implements View.OnClickListener {

    final PictureOptionPopup dialog;

    DismissOnClickListener2(PictureOptionPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
