/*
 * When run, shows a gray toast with the peer poor-network string in the fragment's context.
 */
package unnamed;

import com.renvozo.shanliao.R;

// 对方信号差的提示
class ShowPeerNetworkPoorRunnable implements Runnable {
    final MaskVideoCallFragment presenter;

    ShowPeerNetworkPoorRunnable(MaskVideoCallFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        ToastUtils.showGrayToastRes(presenter.context, R.string.video_call_peer_network_status_poor);
    }
}
