/*
 * Hides the tips text with GONE, undoing ShowNetworkPoorRunnable, so the view takes no layout
 * space.
 */
package unnamed;

import android.view.View;

class HideNetworkStatusRunnable implements Runnable {
    final MaskVideoCallFragment fragment;

    HideNetworkStatusRunnable(MaskVideoCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.tipsText.setVisibility(View.GONE);
    }
}
