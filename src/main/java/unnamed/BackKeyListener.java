/*
 * Key listener for the chat message list: a back press is consumed only on key-down, and only when
 * the presenter's showNextGuide() returns true.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    final ChatMessageListFragment owner;

    BackKeyListener(ChatMessageListFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK && owner.presenter.showNextGuide();
    }
}
