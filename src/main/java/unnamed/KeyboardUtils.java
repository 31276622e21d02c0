/*
 * Soft-keyboard helpers built on InputMethodManager. The many alias names all reach the same
 * paths: hiding through a view's window token, and showing or measuring the keyboard through
 * KeyboardUtils2.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static int getKeyboardHeight() {
        return KeyboardUtils2.getKeyboardHeight();
    }

    /** Hides the soft keyboard from the activity's focused view, if there is one. */
    public static void hideKeyboard(Context context) {
        // Only an Activity has a current focus to hide from, so application or service contexts
        // return silently.
        if (!(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        if (focus != null) {
            hideKeyboard(focus);
        }
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard however it was shown. A view not attached to a window has
            // a null token, and then nothing is hidden.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        hideKeyboard(view);
    }

    public static void hideSoftInput(Context context) {
        hideKeyboard(context);
    }

    public static void hideSoftKeyboard(Context context) {
        hideKeyboard(context);
    }

    public static void hide(Context context) {
        hideKeyboard(context);
    }

    public static boolean showKeyboard(View view) {
        return KeyboardUtils2.showInput(view);
    }

    /**
     * The Context is ignored; only the view is passed on.
     */
    public static boolean showKeyboard(Context context, View view) {
        return KeyboardUtils2.showInput(view);
    }

    public static boolean showSoftKeyboard(Context context, View view) {
        return KeyboardUtils2.showInput(view);
    }
}
