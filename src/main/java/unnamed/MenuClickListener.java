/*
 * Click handler that asks the presenter for the next guide step and ignores whether one was shown.
 */
package unnamed;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
    final ChatMessageListFragment owner;

    MenuClickListener(ChatMessageListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.presenter.showNextGuide();
    }
}
