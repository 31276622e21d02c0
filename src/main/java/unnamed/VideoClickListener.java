/*
 * Handles taps on a video bubble and ignores rapid taps and taps during loading. After a failure
 * it restores the play icon and asks the callback to update buttons; otherwise it enters select
 * mode.
 */
package unnamed;

import android.view.View;

class VideoClickListener implements View.OnClickListener {
    final VideoViewHolder host;

    VideoClickListener(VideoViewHolder host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isRapidClick() || host.loading) {
            return;
        }
        if (host.failed) {
            host.showPlay();
            host.callback.updateButtons();
        } else {
            host.presenter.enterSelectMode();
        }
    }
}
