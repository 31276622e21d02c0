/*
 * Click handler that asks the presenter to scroll to the bottom, unless CommonUtils.isRapidClick()
 * flags the click as rapid.
 */
package unnamed;

import android.view.View;

class RetryCheckClickListener implements View.OnClickListener {
    final ChatMessageListFragment owner;

    RetryCheckClickListener(ChatMessageListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!CommonUtils.isRapidClick()) {
            owner.presenter.scrollToBottom();
        }
    }
}
