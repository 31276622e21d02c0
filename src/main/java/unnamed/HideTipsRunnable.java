/*
 * Posted by hideNetworkPoorLabel through postRunnable, so the tips view is hidden on the main
 * thread.
 */
package unnamed;

import android.view.View;

class HideTipsRunnable implements Runnable {

    final VideoCallFragment fragment;

    HideTipsRunnable(VideoCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.tipsView.setVisibility(View.GONE);
    }
}
