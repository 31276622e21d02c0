/*
 * Sets the icon badge on the two launcher packages listed in getSupportedLaunchers by broadcasting
 * this app's package and the count; no launcher class is sent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renvozo.shanliao.notification.badge.ShortcutBadgeException;

import java.util.Arrays;
import java.util.List;

/** Badge for the ADW launchers, set through their counter broadcast. */
public class FirstLauncherBadger extends Badger {
    public FirstLauncherBadger(Context context) {
        super(context);
    }

    @Override
    protected void applyBadgeCount(int badgeCount) throws ShortcutBadgeException {
        Intent intent = new Intent("org.adw.launcher.counter.SEND");
        intent.putExtra("PNAME", getAppPackageName());
        intent.putExtra("COUNT", badgeCount);
        // sendBroadcast reports nothing back, so a launcher that ignores the action shows no badge
        // and no error is raised.
        context.sendBroadcast(intent);
    }

    @Override
    protected List<String> getSupportedLaunchers() {
        return Arrays.asList("org.adw.launcher", "org.adwfreak.launcher");
    }
}
