/*
 * When run, writes the error code and message to the error log under the "MediaRecorderCallBack"
 * tag. It shows nothing to the user.
 */
package unnamed;

import android.util.Log;

/**
 * Reports a video recorder error on the UI thread (posted by MediaRecorderCallBack.error).
 */
public class ErrorNotifier implements Runnable {
    private final int errorCode;
    private final String msg;

    public ErrorNotifier(int errorCode, String msg) {
        this.errorCode = errorCode;
        this.msg = msg;
    }

    @Override
    public void run() {
        Log.e("MediaRecorderCallBack", "record error " + errorCode + ": " + msg);
    }
}
