/*
 * A Badger subclass whose applyBadgeCount sends the count twice: once as a notification broadcast
 * naming the app's launcher component, and once as a shortcut update naming just the package.
 * getSupportedLaunchers lists the one launcher package it is meant for.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renvozo.shanliao.notification.badge.ShortcutBadgeException;

import java.util.Arrays;
import java.util.List;

/** Badge for the HTC launcher, set through its notification and shortcut broadcasts. */
public class ThirdLauncherBadger extends Badger {
    public ThirdLauncherBadger(Context context) {
        super(context);
    }

    @Override
    protected void applyBadgeCount(int badgeCount) throws ShortcutBadgeException {
        Intent notification = new Intent("com.htc.launcher.action.SET_NOTIFICATION");
        // The component is written as the package name, a slash, then the launcher class name.
        notification.putExtra("com.htc.launcher.extra.COMPONENT", getAppPackageName() + "/" + getLauncherClassName());
        notification.putExtra("com.htc.launcher.extra.COUNT", badgeCount);
        context.sendBroadcast(notification);
        // The same count goes out again, keyed by package only; both broadcasts are sent every
        // time, with no check of which one the launcher reads.
        Intent shortcut = new Intent("com.htc.launcher.action.UPDATE_SHORTCUT");
        shortcut.putExtra("packagename", getAppPackageName());
        shortcut.putExtra("count", badgeCount);
        context.sendBroadcast(shortcut);
    }

    @Override
    protected List<String> getSupportedLaunchers() {
        return Arrays.asList("com.htc.launcher");
    }
}
