/*
 * Runnable posted for a BubbleChatRecordButton. When it fires while the button is still recording,
 * it restarts the press time at now and calls onReset on the button's listener.
 */
package unnamed;

import com.renvozo.shanliao.app.input.widget.BubbleChatRecordButton;

public class BubbleRecordRunnable implements Runnable {
    final BubbleChatRecordButton button;

    public BubbleRecordRunnable(BubbleChatRecordButton button) {
        this.button = button;
    }

    @Override
    public void run() {
        // If recording has already stopped when this runs, nothing changes.
        if (!BubbleChatRecordButton.isRecording(this.button)) {
            return;
        }
        BubbleChatRecordButton.setPressTime(this.button, System.currentTimeMillis());
        if (BubbleChatRecordButton.getListener(this.button) != null) {
            BubbleChatRecordButton.getListener(this.button).onReset();
        }
    }
}
