/*
 * Handles taps on a GIF bubble: it ignores rapid repeat taps and taps while a load runs, then has
 * the message wrapper either update its buttons after a failed load or open a preview.
 */
package unnamed;

import android.view.View;

class GifClickListener2 implements View.OnClickListener {
    final GifImageViewHolder host;

    GifClickListener2(GifImageViewHolder host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isRapidClick() || host.loading) {
            return;
        }
        if (host.failed) {
            host.messageWrapper.updateButtons();
        } else {
            host.messageWrapper.openPreview(v.getContext());
        }
    }
}
