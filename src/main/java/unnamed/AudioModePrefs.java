/*
 * Stores and reads one boolean under the key "AUDIO_MODE_CHAT" in the app's default shared
 * preferences. The value defaults to true when unset, and the setter writes synchronously through
 * commit and returns whether the write succeeded.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

public class AudioModePrefs {

  public static boolean setChatAudioMode(Context context, boolean chatable) {
    return PreferenceManager.getDefaultSharedPreferences(context)
        .edit().putBoolean("AUDIO_MODE_CHAT", chatable).commit();
  }

  public static boolean isChatAudioMode(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context)
        .getBoolean("AUDIO_MODE_CHAT", true);
  }
}
