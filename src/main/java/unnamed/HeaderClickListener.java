/*
 * Click handler that only asks the owning fragment to dismiss its tip dialog, with no rapid-click
 * check.
 */
package unnamed;

import android.view.View;

class HeaderClickListener implements View.OnClickListener {
    final ChatMessageListFragment owner;

    HeaderClickListener(ChatMessageListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissTipDialog();
    }
}
