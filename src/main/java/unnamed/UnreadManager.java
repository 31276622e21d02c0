/*
 * A lazily made singleton that keeps the application context, so holding it doesn't keep an
 * activity alive. refresh resets MessageNotifier, and setUnreadCount gives the count to whichever
 * Badger getBadger returns for that context.
 */
package unnamed;

import android.content.Context;

/**
 * The unread count shown outside the app: a screen in view clears the message notifications,
 * and leaving the app puts the unread total on the launcher badge.
 */
public class UnreadManager {

    private static UnreadManager instance;
    private final Context context;

    private UnreadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static synchronized UnreadManager getInstance(Context context) {
        if (instance == null) {
            instance = new UnreadManager(context);
        }
        return instance;
    }

    public void refresh() {
        MessageNotifier.getInstance().reset();
    }

    public void setUnreadCount(int count) {
        Badger.getBadger(context).setBadgeCount(count);
    }
}
