package unnamed;

class SuccessFinishCallback implements ResultTip.DismissListener {
    final NickNameSuccessRunnable owner;

    SuccessFinishCallback(NickNameSuccessRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onTimeout() {
        // Closes the nickname screen once the success tip times out.
        this.owner.owner.activity.finish();
    }
}
