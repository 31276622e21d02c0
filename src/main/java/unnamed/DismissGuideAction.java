/*
 * Negative-button action for the guide dialog that marks the guide window as handled for the
 * current user, so PermitGuideDisplayer stops offering it.
 */
package unnamed;

class DismissGuideAction implements PermissionGuideDialog.NegativeCallback {

    final PermitGuideDisplayer displayer;

    DismissGuideAction(PermitGuideDisplayer displayer) {
        this.displayer = displayer;
    }

    @Override
    public void onNegativeClick() {
        UserPreferences.setShowPermissionGuideWindow(UserManager.getInstance().getUserId(), true);
    }
}
