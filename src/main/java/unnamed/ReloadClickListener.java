/*
 * Click handler that only dismisses the owner's tip dialog, with no rapid-click check; same effect
 * as HeaderClickListener.
 */
package unnamed;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final ChatMessageListFragment owner;

    ReloadClickListener(ChatMessageListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissTipDialog();
    }
}
