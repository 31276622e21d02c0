/*
 * Sets the app icon badge on one launcher by broadcasting this app's package, its launcher class
 * and the count; getSupportedLaunchers names the single launcher package this class serves.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renvozo.shanliao.notification.badge.ShortcutBadgeException;

import java.util.Arrays;
import java.util.List;

/** Badge for the Solid launcher, set through its badge broadcast. */
public class FifthLauncherBadger extends Badger {
    public FifthLauncherBadger(Context context) {
        super(context);
    }

    @Override
    protected void applyBadgeCount(int badgeCount) throws ShortcutBadgeException {
        Intent intent = new Intent("com.majeur.launcher.intent.action.UPDATE_BADGE");
        intent.putExtra("com.majeur.launcher.intent.extra.BADGE_PACKAGE", getAppPackageName());
        intent.putExtra("com.majeur.launcher.intent.extra.BADGE_COUNT", badgeCount);
        intent.putExtra("com.majeur.launcher.intent.extra.BADGE_CLASS", getLauncherClassName());
        // sendBroadcast returns nothing, so a launcher that ignores the action leaves the badge
        // unchanged and no error is raised.
        context.sendBroadcast(intent);
    }

    @Override
    protected List<String> getSupportedLaunchers() {
        return Arrays.asList("com.majeur.launcher");
    }
}
