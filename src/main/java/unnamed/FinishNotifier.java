/*
 * Runnable that carries a recorder result code and, when run, only writes it to the info log under
 * the MediaRecorderCallBack tag.
 */
package unnamed;

import android.util.Log;

/**
 * Reports on the UI thread that the video recorder finished a file (MediaRecorderCallBack.finish).
 */
public class FinishNotifier implements Runnable {
    private final int result;

    public FinishNotifier(int result) {
        this.result = result;
    }

    @Override
    public void run() {
        Log.i("MediaRecorderCallBack", "record finished: " + result);
    }
}
