/*
 * Menu listener that saves the owner's image and then dismisses menuDialog, which bind creates
 * before wiring this listener.
 */
package unnamed;

import android.view.View;

class SaveImageClickListener implements View.OnClickListener {

    final PictureMomentDetailPresenter owner;

    SaveImageClickListener(final PictureMomentDetailPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        owner.saveImage();
        owner.menuDialog.dismiss();
    }
}
