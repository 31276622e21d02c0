/*
 * Click handler that asks the presenter to open the menu, ignoring a click
 * CommonUtils.isRapidClick() treats as a rapid repeat.
 */
package unnamed;

import android.view.View;

class OfflineCheckClickListener implements View.OnClickListener {
    final ChatMessageListFragment owner;

    OfflineCheckClickListener(ChatMessageListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!CommonUtils.isRapidClick()) {
            owner.presenter.openMenu();
        }
    }
}
