/*
 * The two gray-toast methods pass straight through to ToastUtils with the same arguments;
 * showToast instead shows the system Toast for the short duration.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/** ToastUtils' toasts under the name some screens use, plus the plain system toast. */
public class ToastUtils2 {

    public static void showGrayToastRes(Context context, int stringId) {
        ToastUtils.showGrayToastRes(context, stringId);
    }

    public static void showGrayToast(Context context, CharSequence text) {
        ToastUtils.showGrayToast(context, text);
    }

    public static void showToast(Context context, int stringId) {
        Toast.makeText(context, stringId, Toast.LENGTH_SHORT).show();
    }
}
