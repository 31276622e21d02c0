/*
 * Shows a message as a toast. A null or empty message shows nothing.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

/** Shows an error message that has no string resource of its own. */
public final class ErrorHandler {

    /**
     * Has a private constructor because it holds only static methods.
     */
    private ErrorHandler() {
    }

    public static void showError(Context context, String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(context, message);
        }
    }
}
