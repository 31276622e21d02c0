/*
 * Opens the presenter's popup on long press only when the press is not rapid, nothing is loading
 * and the last load did not fail. The press is always consumed.
 */
package unnamed;

import android.view.View;

class ImageLongClickListener2 implements View.OnLongClickListener {

    final ImageViewHolder2 holder;

    ImageLongClickListener2(ImageViewHolder2 holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        if (!CommonUtils.isRapidClick() && !holder.loadFailed && !holder.loading) {
            holder.presenter.showPopup(view.getContext());
        }
        return true;
    }

}
