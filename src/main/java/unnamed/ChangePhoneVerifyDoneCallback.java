/*
 * Closes ChangePhoneVerifyActivity when the success dialog's timeout fires, reaching it through
 * the success task and then the submit callback.
 */
package unnamed;

class ChangePhoneVerifyDoneCallback implements RemindDialog.DismissListener {

    final ChangePhoneVerifySuccessTask owner;

    ChangePhoneVerifyDoneCallback(final ChangePhoneVerifySuccessTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onTimeout() {
        owner.owner.activity.finish();
    }
}
