/*
 * Runnable posted for result code 3: shows the request-sent toast against the fragment's activity,
 * then dismisses the dialog allowing state loss.
 */
package unnamed;

import com.renvozo.shanliao.R;

class RequestSentTask implements Runnable {

    RequestSentTask(AddFriendDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ToastUtils.showGrayToastRes(fragment.getActivity(), R.string.add_friend_request_sent);
        fragment.dismissAllowingStateLoss();
    }

    final AddFriendDialogFragment fragment;
}
