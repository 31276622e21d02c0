/*
 * When the create-success reminder times out, it sends the invite fragment on to the main screen.
 */
package unnamed;

class CreateSuccessListener implements RemindDialog.DismissListener {
    final RoleInviteFragment fragment;

    CreateSuccessListener(RoleInviteFragment owner) {
        fragment = owner;
    }

    @Override
    public void onTimeout() {
        fragment.navigateToMain();
    }
}
