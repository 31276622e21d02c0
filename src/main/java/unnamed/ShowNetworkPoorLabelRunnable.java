/*
 * Shows the fragment's tips view and fills it with the poor-network status string; nothing here
 * hides it again.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;

class ShowNetworkPoorLabelRunnable implements Runnable {

    final VideoCallFragment page;

    ShowNetworkPoorLabelRunnable(VideoCallFragment fragment) {
        page = fragment;
    }

    @Override
    public void run() {
        page.tipsView.setVisibility(View.VISIBLE);
        page.tipsView.setText(R.string.video_call_network_status_poor);
    }

}
