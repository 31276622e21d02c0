/*
 * Runnable posted by AddFriendDialogFragment for result code 7: shows the already-friend toast
 * against the fragment's activity, then dismisses the dialog allowing state loss.
 */
package unnamed;

import com.renvozo.shanliao.R;

class AlreadyFriendTask implements Runnable {

    AlreadyFriendTask(AddFriendDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ToastUtils.showGrayToastRes(fragment.getActivity(), R.string.add_friend_already_friend);
        fragment.dismissAllowingStateLoss();
    }

    final AddFriendDialogFragment fragment;
}
