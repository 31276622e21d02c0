/*
 * Keeps the soft keyboard height in a static field backed by default shared preferences. It also
 * offers helpers to show the input method for a view, or to hide it for the focused view of an
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils2 {
    /**
     * Starts at 260 dp converted to pixels with the application's display metrics, evaluated once
     * when the class loads.
     */
    private static int keyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260.0F, AppForegroundTracker.getApplication().getResources().getDisplayMetrics());
    private static int stashedHeight = 0;
    private static int pendingHeight = 0;

    /**
     * 获取键盘高度（px）
     */
    public static int getKeyboardHeight() {
        // A stored height above zero that differs from the field replaces it. When nothing is
        // stored, the read gives 0 and the current field value is returned.
        int w = PreferenceManager.getDefaultSharedPreferences(AppForegroundTracker.getApplication()).getInt(
                "DEF_KEYBOARDHEIGHT", 0);
        if (w > 0 && keyboardHeight != w) {
            setKeyboardHeight(w);
        }

        return keyboardHeight;
    }

    public static void setKeyboardHeight(int height) {
        // Preferences are written only when the height changes, with a synchronous commit; the
        // field is set in every case.
        if (keyboardHeight != height)
            PreferenceManager.getDefaultSharedPreferences(AppForegroundTracker.getApplication()).edit()
                    .putInt("DEF_KEYBOARDHEIGHT", height).commit();
        keyboardHeight = height;
    }

    public static boolean showInput(View view) {
        if (view == null) {
            return false;
        }

        view.setVisibility(View.VISIBLE);
        view.requestFocus();
        // Makes the view visible and focused first, then returns whether InputMethodManager
        // accepted the show request.
        return ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view,
                0);
    }

    public static void hideInput(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        // The context must be an Activity, or this cast throws. With no focused view there is no
        // window token, so nothing is hidden.
        if (((Activity) context).getCurrentFocus() == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
