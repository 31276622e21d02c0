package unnamed;

import android.view.View;

/**
 * Hides the network status tip.
 */
class HideNetworkStatusRunnable implements Runnable {
    final MaskVideoCallFragment presenter;

    HideNetworkStatusRunnable(MaskVideoCallFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.tipsText.setVisibility(View.GONE);
    }
}
