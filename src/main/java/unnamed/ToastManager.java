/*
 * Global switch for toasts. When enabled, showToast posts a ToastTask through MainThreadRunner, so
 * it can be called from any thread; when disabled it does nothing.
 */
package unnamed;

import android.content.Context;

public class ToastManager {

    private static boolean enabled = true;

    public static void setEnabled(boolean flag) {
        enabled = flag;
    }

    public static void showToast(Context context, String message) {
        if (enabled) {
            MainThreadRunner.getInstance().runOnUiThread(new ToastTask(context, message));
        }
    }
}
