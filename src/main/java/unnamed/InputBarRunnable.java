/*
 * A deferred task that asks the broadcast chat input bar to update its button alignment when run.
 */
package unnamed;

import com.renvozo.shanliao.app.broastcastchat.widget.BroadcastChatInputBar;

public class InputBarRunnable implements Runnable {

    final BroadcastChatInputBar bar;

    public InputBarRunnable(BroadcastChatInputBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        bar.updateButtonAlignment();
    }
}
