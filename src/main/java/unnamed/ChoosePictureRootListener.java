/*
 * Dismisses CoverCropDialog when its root RelativeLayout is clicked, with nothing reported to the
 * caller.
 */
package unnamed;

import android.view.View;

class ChoosePictureRootListener implements View.OnClickListener {
    final CoverCropDialog dialog;

    ChoosePictureRootListener(CoverCropDialog coverCropDialog) {
        this.dialog = coverCropDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
