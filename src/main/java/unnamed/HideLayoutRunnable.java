/*
 * Hides the given layout at once, then posts a HideViewRunnable on the view that hides the view
 * itself 500 ms later.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

class HideLayoutRunnable implements Runnable {
    final ChatMessageListFragment owner;
    final FrameLayout layout;
    final View view;

    HideLayoutRunnable(ChatMessageListFragment owner, FrameLayout layout, View view) {
        this.owner = owner;
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void run() {
        layout.setVisibility(View.GONE);
        view.postDelayed(new HideViewRunnable(this), 500);
    }
}
