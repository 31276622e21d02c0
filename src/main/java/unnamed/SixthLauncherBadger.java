/*
 * Sets the app's launcher badge by broadcasting the badge intent to the launcher listed in
 * getSupportedLaunchers. The base Badger supplies the context, package name and launcher class
 * name.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renvozo.shanliao.notification.badge.ShortcutBadgeException;

import java.util.Arrays;
import java.util.List;

/** Badge for the Sony launcher, set through its badge broadcast; a count of 0 hides it. */
public class SixthLauncherBadger extends Badger {
    public SixthLauncherBadger(Context context) {
        super(context);
    }

    @Override
    protected void applyBadgeCount(int badgeCount) throws ShortcutBadgeException {
        Intent intent = new Intent("com.sonyericsson.home.action.UPDATE_BADGE");
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", getAppPackageName());
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", getLauncherClassName());
        // The count travels as a string, e.g. 5 becomes "5".
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", String.valueOf(badgeCount));
        // Any count of 0 or below sets the show flag to false and hides the badge rather than
        // showing "0".
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", badgeCount > 0);
        // A plain broadcast gets no reply, so there is no check that the launcher received it.
        context.sendBroadcast(intent);
    }

    @Override
    protected List<String> getSupportedLaunchers() {
        return Arrays.asList("com.sonyericsson.home");
    }
}
