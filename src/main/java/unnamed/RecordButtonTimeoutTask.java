/*
 * Delayed check for a RecordButton. If the button is still pressed when this runs, the record
 * start time restarts at now and the touch listener, when set, gets onReset. Otherwise nothing
 * happens.
 */
package unnamed;

import com.renvozo.shanliao.app.input.widget.RecordButton;

public class RecordButtonTimeoutTask implements Runnable {
    final RecordButton button;

    public RecordButtonTimeoutTask(RecordButton button) {
        this.button = button;
    }

    @Override
    public void run() {
        if (!RecordButton.isPressedDown(this.button)) {
            return;
        }
        RecordButton.setRecordStartTime(this.button, System.currentTimeMillis());
        if (RecordButton.getTouchListener(this.button) != null) {
            RecordButton.getTouchListener(this.button).onReset();
        }
    }
}
