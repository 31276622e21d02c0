/*
 * Left button of the permission-denied dialog; it only dismisses the presenter's current dialog.
 */
package unnamed;

import android.view.View;

class PermissionDialogCancelListener implements View.OnClickListener {
    final ChatInputPresenter presenter;

    PermissionDialogCancelListener(ChatInputPresenter chat) {
        this.presenter = chat;
    }

    @Override
    public void onClick(View v) {
        presenter.dismissDialog();
    }
}
