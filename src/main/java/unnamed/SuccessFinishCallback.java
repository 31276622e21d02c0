package unnamed;

class SuccessFinishCallback implements RemindDialog.DismissCallback {
    final NickNameSuccessRunnable owner;

    SuccessFinishCallback(NickNameSuccessRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        // Closes the nickname screen once the success tip is dismissed.
        this.owner.owner.activity.finish();
    }
}
