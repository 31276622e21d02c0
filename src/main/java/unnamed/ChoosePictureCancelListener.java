/*
 * Cancel-button handler for CoverCropDialog that only dismisses the dialog, with no callback to
 * the caller.
 */
package unnamed;

import android.view.View;

class ChoosePictureCancelListener implements View.OnClickListener {
    final CoverCropDialog dialog;

    ChoosePictureCancelListener(CoverCropDialog coverCropDialog) {
        this.dialog = coverCropDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
