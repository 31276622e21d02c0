/*
 * Taps on a picture bubble call the model's updateButtons after a failed load and otherwise open
 * the picture full screen.
 */
package unnamed;

import android.view.View;

class ImageClickListener implements View.OnClickListener {

    final ImageViewHolder2 holder;

    ImageClickListener(ImageViewHolder2 holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (holder.loadFailed) {
            holder.model.updateButtons();
        } else {
            holder.model.showFullScreen(view.getContext());
        }
    }

}
