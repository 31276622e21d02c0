/*
 * Wraps one shared handle to the system vibrator service. Each method does nothing while the
 * handle is null, so init must come first. release cancels vibration and drops the handle, so
 * vibrating again needs another init.
 */
package unnamed;

import android.content.Context;
import android.os.Vibrator;

public class VibratorHelper {

    private static VibratorHelper instance;

    public static VibratorHelper getInstance() {
        if (instance == null) {
            synchronized (VibratorHelper.class) {
                if (instance == null) {
                    instance = new VibratorHelper();
                }
            }
        }
        return instance;
    }

    private VibratorHelper() {

    }

    private Vibrator vibrator;

    public void init(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void vibrate() {
        if (vibrator != null) {
            // The pattern waits 1000 ms and then vibrates for 1000 ms; repeat index 0 loops it
            // until cancel or release.
            vibrator.vibrate(new long[]{1000, 1000}, 0);
        }
    }

    public void cancel() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    public void release() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

}
