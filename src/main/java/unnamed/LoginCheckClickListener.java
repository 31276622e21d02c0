/*
 * Dismisses the owner's tip dialog and, when ChatStateManager reports no logged-in user, toggles
 * select mode; same behavior as InputClickListener.
 */
package unnamed;

import android.view.View;

class LoginCheckClickListener implements View.OnClickListener {

    final ChatMessageListFragment owner;

    LoginCheckClickListener(ChatMessageListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissTipDialog();
        if (!ChatStateManager.getInstance().isLoggedIn()) {
            owner.presenter.toggleSelectMode();
        }
    }
}
