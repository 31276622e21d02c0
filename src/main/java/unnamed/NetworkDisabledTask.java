/*
 * Runnable posted for result code 52: shows the network-unavailable toast and returns the dialog's
 * OK button to idle so the user can try again.
 */
package unnamed;

import com.renvozo.shanliao.R;

class NetworkDisabledTask implements Runnable {

    NetworkDisabledTask(AddFriendDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ToastUtils.showGrayToastRes(fragment.getActivity(), R.string.common_network_disable);
        fragment.showIdle();
    }

    final AddFriendDialogFragment fragment;
}
