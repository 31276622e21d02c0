/*
 * Passes name and mode straight to Context.getSharedPreferences and adds nothing on top.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The preferences file in which a share platform keeps its session and cached profile data. */
public class SecurePreferences {

    public static SharedPreferences open(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }
}
