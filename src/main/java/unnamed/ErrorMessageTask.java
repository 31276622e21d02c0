/*
 * Runnable posted for failed friend requests: toasts the given message, which is either the server
 * text or the default failure string, then returns the dialog's OK button to idle.
 */
package unnamed;

class ErrorMessageTask implements Runnable {

    ErrorMessageTask(AddFriendDialogFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtils.showGrayToast(fragment.getActivity(), message);
        fragment.showIdle();
    }

    final String message;
    final AddFriendDialogFragment fragment;
}
