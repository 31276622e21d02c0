/*
 * Shows the tips text with the poor-network message; HideNetworkStatusRunnable hides the same view
 * again.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;

class ShowNetworkPoorRunnable implements Runnable {
    final MaskVideoCallFragment presenter;

    ShowNetworkPoorRunnable(MaskVideoCallFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.tipsText.setVisibility(View.VISIBLE);
        presenter.tipsText.setText(R.string.video_call_network_status_poor);
    }
}
