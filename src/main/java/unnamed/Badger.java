/*
 * Picks one launcher-specific badge writer for the process and sends unread counts through it.
 * resolveBadger caches a single instance. On Xiaomi devices it always builds XiaomiBadger.
 * Otherwise it asks the package manager which package handles the home intent, then builds each
 * registered class in turn until one lists that package. Any exception is logged and the code
 * falls back to DefaultBadger. The count and notification are static, so all subclasses share
 * them. updateBadge logs and swallows any exception from applyBadgeCount.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.renvozo.shanliao.notification.badge.ShortcutBadgeException;

import java.util.LinkedList;
import java.util.List;

public abstract class Badger {

    private static final String TAG = Badger.class.getSimpleName();
    /**
     * Order matters because the first class whose supported launchers match wins. getConstructor
     * needs each class to have a public (Context) constructor.
     */
    private static final List<Class<? extends Badger>> badgers = new LinkedList<>();

    static {
        badgers.add(FirstLauncherBadger.class);
        badgers.add(SecondLauncherBadger.class);
        badgers.add(ThirdLauncherBadger.class);
        badgers.add(NovaBadger.class);
        badgers.add(FifthLauncherBadger.class);
        badgers.add(SixthLauncherBadger.class);
        badgers.add(XiaomiBadger.class);
        badgers.add(EighthLauncherBadger.class);
    }

    private static Badger instance;
    protected Context context;
    /**
     * Static, so the value set through any instance is seen by the cached one.
     */
    protected static Notification notification = null;
    protected static int badgeCount = 0;

    public static Badger getBadger(Context context) {
        return resolveBadger(context);
    }

    /**
     * @param count the count prepare to set
     * @return the created instance
     */
    public Badger setBadgeCount(int count) {
        // Returns the cached instance rather than this, so chained calls always reach the resolved
        // badger.
        badgeCount = count;
        return instance;
    }

    /**
     * @param notification the notification prepare to set
     * @return the created instance
     */
    public Badger setNotification(Notification notification) {
        Badger.notification = notification;
        return instance;
    }

    private static Badger resolveBadger(Context context) {
        if (instance != null) {
            return instance;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // resolveActivity returns null when no home activity matches. Reading activityInfo
            // then throws, the catch logs it, and DefaultBadger is used.
            final String currentLauncher = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName;

            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                instance = new XiaomiBadger(context);
                instance.setNotification(notification);
                instance.setBadgeCount(badgeCount);
                return instance;
            }

            for (Class<? extends Badger> badger : badgers) {
                // Every candidate is constructed before its launcher list is checked.
                Badger b = badger.getConstructor(Context.class).newInstance(context);
                if (b.getSupportedLaunchers().contains(currentLauncher)) {
                    instance = b;
                    break;
                }
            }
        } catch (Exception e) {
            Logger3.error(TAG, e.toString());
        }

        // Also covers an exception partway through the loop that left instance unset.
        if (instance == null) {
            instance = new DefaultBadger(context);
        }
        return instance;
    }

    private Badger() {
    }

    protected Badger(Context context) {
        this.context = context;
    }

    protected String getLauncherClassName() {
        PackageManager packageManager = context.getPackageManager();
        // Looks up this app's own launch intent, so the class name is the app's launcher activity.
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        return intent.getComponent().getClassName();
    }

    protected String getAppPackageName() {
        return context.getPackageName();
    }

    public void updateBadge(final int badgeCount) {
        try {
            applyBadgeCount(badgeCount);
        } catch (Exception e) {
            Logger3.error(TAG, e.toString());
        }
    }

    protected abstract List<String> getSupportedLaunchers();

    protected abstract void applyBadgeCount(int badgeCount) throws ShortcutBadgeException;

    /**
     * Resets the shared statics before pushing 0, so a later resolve starts from an empty state.
     */
    public void clearBadge() {
        notification = null;
        badgeCount = 0;
        updateBadge(0);
    }
}
