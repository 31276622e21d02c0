/*
 * Sets the launcher badge by broadcasting BADGE_COUNT_UPDATE with the count and the app's package
 * and launcher class names; getSupportedLaunchers lists the one launcher package it serves.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renvozo.shanliao.notification.badge.ShortcutBadgeException;

import java.util.Arrays;
import java.util.List;

/** Badge for the Asus launcher, set through the badge count broadcast. */
public class EighthLauncherBadger extends Badger {
    public EighthLauncherBadger(Context context) {
        super(context);
    }

    @Override
    protected void applyBadgeCount(int badgeCount) throws ShortcutBadgeException {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", badgeCount);
        intent.putExtra("badge_count_package_name", getAppPackageName());
        intent.putExtra("badge_count_class_name", getLauncherClassName());
        // A separate VIP count is always sent as 0.
        intent.putExtra("badge_vip_count", 0);
        context.sendBroadcast(intent);
    }

    @Override
    protected List<String> getSupportedLaunchers() {
        return Arrays.asList("com.asus.launcher");
    }
}
