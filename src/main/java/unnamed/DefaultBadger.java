/*
 * Sets the launcher icon's unread count by broadcasting the count with the app's package and
 * launcher class names. getSupportedLaunchers lists the launcher packages this badger claims.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renvozo.shanliao.notification.badge.ShortcutBadgeException;

import java.util.Arrays;
import java.util.List;

/** Badge for launchers that take the common badge count broadcast (e.g. Samsung's and LG's); the fallback when no other badge matches. */
public class DefaultBadger extends Badger {
    public DefaultBadger(Context context) {
        super(context);
    }

    @Override
    protected void applyBadgeCount(int badgeCount) throws ShortcutBadgeException {
        // No result is checked: the broadcast is sent, and the count shows only if the launcher
        // listens for this action.
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", badgeCount);
        intent.putExtra("badge_count_package_name", getAppPackageName());
        intent.putExtra("badge_count_class_name", getLauncherClassName());
        context.sendBroadcast(intent);
    }

    @Override
    protected List<String> getSupportedLaunchers() {
        return Arrays.asList("com.sec.android.app.launcher", "com.sec.android.app.twlauncher", "com.lge.launcher2");
    }
}
