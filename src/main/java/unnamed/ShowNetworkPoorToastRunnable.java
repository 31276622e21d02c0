/*
 * Shows a gray toast, using the fragment's context, saying the other side's network is poor.
 */
package unnamed;

import com.renvozo.shanliao.R;

class ShowNetworkPoorToastRunnable implements Runnable {

    final VideoCallFragment page;

    ShowNetworkPoorToastRunnable(VideoCallFragment fragment) {
        page = fragment;
    }

    @Override
    public void run() {
        ToastUtils.showGrayToastRes(page.context, R.string.video_call_peer_network_status_poor);
    }

}
