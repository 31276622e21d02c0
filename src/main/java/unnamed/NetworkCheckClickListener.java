/*
 * Click handler that asks the presenter to show the share dialog, dropping clicks
 * CommonUtils.isRapidClick() flags as too fast.
 */
package unnamed;

import android.view.View;

class NetworkCheckClickListener implements View.OnClickListener {
    final ChatMessageListFragment owner;

    NetworkCheckClickListener(ChatMessageListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!CommonUtils.isRapidClick()) {
            owner.presenter.showShareDialog();
        }
    }
}
