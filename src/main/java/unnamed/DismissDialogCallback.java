/*
 * On settings confirmation, ignores the nickname and city flag and only closes the settings dialog
 * if one exists, then clears the showing flag and drops the dialog reference.
 */
package unnamed;

class DismissDialogCallback implements VideoCallSettingDialog.SettingConfirmListener {
    final MaskVideoCallFragment presenter;

    DismissDialogCallback(MaskVideoCallFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSettingConfirmed(String nickName, boolean isCityChecked) {
        if (presenter.settingsDialog != null) {
            presenter.settingsDialog.dismiss();
        }

        presenter.settingsShowing = false;
        presenter.settingsDialog = null;
    }
}
