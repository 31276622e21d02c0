/*
 * Closes the PictureOptionPopup it was built with whenever the view it is attached to is clicked.
 */
package unnamed;

import android.view.View;

class DismissOnClickListenerAlt implements View.OnClickListener {

    final PictureOptionPopup dialog;

    DismissOnClickListenerAlt(PictureOptionPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
