/*
 * Closes the set-new-password screen when the success dialog reports its timeout. It reaches the
 * activity through the success runnable and that runnable's response handler.
 */
package unnamed;

class SetNewPasswordSuccessDialogListener implements RemindDialog.DismissListener {

    final SetNewPasswordSuccessRunnable parent;

    SetNewPasswordSuccessDialogListener(SetNewPasswordSuccessRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onTimeout() {
        parent.host.activity.finish();
    }
}
