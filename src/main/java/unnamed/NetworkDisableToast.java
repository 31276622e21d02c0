/*
 * When run, shows the network-unavailable string as a gray toast in the fragment's context.
 */
package unnamed;

import com.renvozo.shanliao.R;

class NetworkDisableToast implements Runnable {
    final RpSceneFragment holder;

    NetworkDisableToast(RpSceneFragment fragment) {
        this.holder = fragment;
    }

    @Override
    public void run() {
        ToastUtils.showGrayToastRes(this.holder.context, R.string.common_network_disable);
    }
}
