/*
 * Badger for one launcher, chosen by its package name. The count is sent to it as a broadcast
 * carrying the app's package and launcher class.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renvozo.shanliao.notification.badge.ShortcutBadgeException;

import java.util.Arrays;
import java.util.List;

/** Badge for the Apex launcher, set through its counter broadcast. */
public class SecondLauncherBadger extends Badger {
    public SecondLauncherBadger(Context context) {
        super(context);
    }

    @Override
    protected void applyBadgeCount(int badgeCount) throws ShortcutBadgeException {
        // The launcher reads package, count and class from these extras. The intent names no
        // target package, so any receiver of this action gets it.
        Intent intent = new Intent("com.anddoes.launcher.COUNTER_CHANGED");
        intent.putExtra("package", getAppPackageName());
        intent.putExtra("count", badgeCount);
        intent.putExtra("class", getLauncherClassName());
        context.sendBroadcast(intent);
    }

    @Override
    protected List<String> getSupportedLaunchers() {
        // Only this package is listed, so this badger applies to that launcher alone.
        return Arrays.asList("com.anddoes.launcher");
    }
}
