/*
 * Sets the app icon badge on MIUI launchers. When a notification is held, the count is set by
 * reflection on that notification's extraNotification object, and nothing else is sent. Any
 * reflection failure drops through to a broadcast that names the app's launcher component and
 * carries the count as text.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renvozo.shanliao.notification.badge.ShortcutBadgeException;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * Badge for MIUI's launchers: the count rides on the stored notification's MIUI extra where there
 * is one, else it goes out in MIUI's application message broadcast.
 */
public class XiaomiBadger extends Badger {
    public XiaomiBadger(Context context) {
        super(context);
    }

    @Override
    protected void applyBadgeCount(int badgeCount) throws ShortcutBadgeException {
        if (notification != null) {
            try {
                // A missing or inaccessible field, a missing method, or a null extra all throw
                // into the catch below, so the broadcast path always remains.
                Field field = notification.getClass().getDeclaredField("extraNotification");
                Object extra = field.get(notification);
                extra.getClass().getDeclaredMethod("setMessageCount", int.class).invoke(extra, badgeCount);
                return;
            } catch (Exception e) {
                // not MIUI's notification class: fall back on the broadcast
            }
        }
        Intent intent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
        // The component is written as package/launcher-class, joined by a slash.
        intent.putExtra("android.intent.extra.update_application_component_name", getAppPackageName() + "/" + getLauncherClassName());
        // Zero goes out as an empty string rather than "0". Any other count, for example 5, goes
        // out as "5".
        intent.putExtra("android.intent.extra.update_application_message_text", badgeCount == 0 ? "" : String.valueOf(badgeCount));
        context.sendBroadcast(intent);
    }

    @Override
    protected List<String> getSupportedLaunchers() {
        // Package names of the launchers this badger answers for.
        return Arrays.asList("com.miui.miuilite", "com.miui.home", "com.miui.miuihome", "com.miui.miuihome2", "com.miui.mihome", "com.miui.mihome2");
    }
}
