/*
 * Static forwarders to KeyboardUtils. The Context arguments of hideSoftInput and showKeyboard are
 * unused; only the view is passed on.
 */
package unnamed;

import android.content.Context;
import android.view.View;

/** KeyboardUtils under the name some screens use. */
public class KeyboardUtil {

    public static void hideKeyboard(Context context) {
        KeyboardUtils.hideKeyboard(context);
    }

    public static void hideSoftInput(Context context, View view) {
        KeyboardUtils.hideKeyboard(view);
    }

    public static boolean showKeyboard(Context context, View view) {
        return KeyboardUtils.showKeyboard(context, view);
    }
}
