/*
 * Calls the platform's hidden Activity.convertToTranslucent through reflection, finding its
 * callback parameter type among Activity's nested classes by name. Any failure on the way is
 * swallowed, and the activity stays as it was.
 */
package unnamed;

import android.app.Activity;

import java.lang.reflect.Method;

/**
 * Turns an opaque activity translucent, so that the activity below shows while it is swiped away.
 */
public class TranslucentUtils {

    public static void convertToTranslucent(Activity activity) {
        try {
            Class<?> callback = null;
            // Keeps the last nested class whose simple name contains the text; if none matches,
            // callback stays null.
            for (Class<?> c : Activity.class.getDeclaredClasses()) {
                if (c.getSimpleName().contains("TranslucentConversionListener")) {
                    callback = c;
                }
            }
            Method convert = Activity.class.getDeclaredMethod("convertToTranslucent", callback,
                    android.app.ActivityOptions.class);
            convert.setAccessible(true);
            // Both arguments are null: no conversion callback and no activity options.
            convert.invoke(activity, null, null);
        } catch (Throwable t) {
            // The hidden platform method is missing here: the activity stays opaque.
        }
    }
}
