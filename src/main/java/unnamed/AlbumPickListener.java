/*
 * Album option of the cover dialog. It opens the fragment's album picker through the static
 * accessor, then dismisses the crop dialog.
 */
package unnamed;

import android.view.View;

class AlbumPickListener implements View.OnClickListener {
    final BaseRpCircleEditFragment fragment;

    AlbumPickListener(BaseRpCircleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BaseRpCircleEditFragment.openAlbumFor(this.fragment);
        this.fragment.coverCropDialog.dismiss();
    }
}
