/*
 * Click handler that toggles the list's select mode through the presenter, ignoring a click
 * CommonUtils.isRapidClick() flags.
 */
package unnamed;

import android.view.View;

class CloseCheckClickListener implements View.OnClickListener {
    final ChatMessageListFragment owner;

    CloseCheckClickListener(ChatMessageListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!CommonUtils.isRapidClick()) {
            owner.presenter.toggleSelectMode();
        }
    }
}
