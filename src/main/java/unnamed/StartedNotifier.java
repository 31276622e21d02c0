/*
 * Holds the result code given at construction and, when run, only writes it to the info log under
 * the MediaRecorderCallBack tag.
 */
package unnamed;

import android.util.Log;

/**
 * Reports on the UI thread that the video recorder started (MediaRecorderCallBack.started).
 */
public class StartedNotifier implements Runnable {
    private final int result;

    public StartedNotifier(int result) {
        this.result = result;
    }

    @Override
    public void run() {
        Log.i("MediaRecorderCallBack", "record started: " + result);
    }
}
