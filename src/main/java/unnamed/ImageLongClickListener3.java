/*
 * A long-press on a picture bubble opens the presenter's popup unless presses come too fast or the
 * image is loading or has failed. The press is reported as handled in every case.
 */
package unnamed;

import android.view.View;

class ImageLongClickListener3 implements View.OnLongClickListener {
    final ImageViewHolder3 host;

    ImageLongClickListener3(ImageViewHolder3 host) {
        this.host = host;
    }

    @Override
    public boolean onLongClick(View v) {
        if (CommonUtils.isRapidClick() || host.failed || host.loading) {
            return true;
        }
        host.presenter.showPopup(v.getContext());
        return true;
    }
}
