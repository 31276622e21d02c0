/*
 * Static helpers that wrap single view calls so screens style views the same way; only
 * setCursorColor does more than forward.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/** Small view styling steps: the text cursor, compound drawables, backgrounds and colours. */
public class CursorUtils {

    /** Draws the edit text's cursor as a 2 dp bar in color (Android 10 and later). */
    public static void setCursorColor(EditText editText, int color) {
        // setTextCursorDrawable exists from API 29, so on older systems the cursor keeps its theme
        // colour.
        if (Build.VERSION.SDK_INT >= 29) {
            GradientDrawable cursor = new GradientDrawable();
            cursor.setColor(color);
            // The bar is as tall as the text size in pixels, so it grows with the font.
            cursor.setSize(ScreenUtils.dpToPx(2), (int) editText.getTextSize());
            editText.setTextCursorDrawable(cursor);
        }
    }

    /** Puts the cursor after the last character. */
    public static void fixCursor(EditText editText) {
        // An empty field gives index 0, which is still a valid selection.
        editText.setSelection(editText.getText().length());
    }

    public static void setCompoundDrawables(TextView view, Drawable left, Drawable top, Drawable right,
                                            Drawable bottom) {
        // Intrinsic bounds means each drawable keeps its own size; a null side shows nothing.
        view.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
