/*
 * Second step of HideLayoutRunnable: when the delay ends it sets the host's view to GONE.
 */
package unnamed;

import android.view.View;

class HideViewRunnable implements Runnable {
    final HideLayoutRunnable host;

    HideViewRunnable(HideLayoutRunnable host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.view.setVisibility(View.GONE);
    }
}
