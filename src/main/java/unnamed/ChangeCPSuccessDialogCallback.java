/*
 * Finishes the change-CP activity when the result dialog shown after a successful change is
 * dismissed.
 */
package unnamed;

class ChangeCPSuccessDialogCallback implements RemindDialog.DismissCallback {
    final ChangeCPSuccessRunnable outer;

    ChangeCPSuccessDialogCallback(ChangeCPSuccessRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void onDismiss() {
        outer.outer.activity.finish();
    }
}
