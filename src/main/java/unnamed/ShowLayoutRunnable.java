/*
 * Posted task that makes the given layout visible; unlike HideLayoutRunnable it has no delayed
 * second step.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

class ShowLayoutRunnable implements Runnable {
    final ChatMessageListFragment owner;
    final FrameLayout layout;

    ShowLayoutRunnable(ChatMessageListFragment owner, FrameLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.setVisibility(View.VISIBLE);
    }
}
