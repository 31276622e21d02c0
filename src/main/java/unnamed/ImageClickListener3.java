/*
 * Handles taps on a picture bubble. After a failed load the tap asks the callback to update its
 * buttons; otherwise it opens the picture full screen.
 */
package unnamed;

import android.view.View;

class ImageClickListener3 implements View.OnClickListener {
    final ImageViewHolder3 host;

    ImageClickListener3(ImageViewHolder3 host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (host.failed) {
            host.callback.updateButtons();
        } else {
            host.callback.showFullScreen(v.getContext());
        }
    }
}
