/*
 * Click handler that dismisses the tip dialog, then toggles select mode only while
 * ChatStateManager reports no logged-in user.
 */
package unnamed;

import android.view.View;

class InputClickListener implements View.OnClickListener {
    final ChatMessageListFragment owner;

    InputClickListener(ChatMessageListFragment owner) {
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
