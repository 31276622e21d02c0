/*
 * On a long press of the image, opens the presenter's popup and returns true, so the press is
 * consumed.
 */
package unnamed;

import android.view.View;

class ImageLongClickListener implements View.OnLongClickListener {
    final ImageViewHolder holder;

    ImageLongClickListener(ImageViewHolder h) {
        holder = h;
    }

    @Override
    public boolean onLongClick(View v) {
        holder.messagePresenter.showPopup(v.getContext());
        return true;
    }
}
