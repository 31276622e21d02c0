package unnamed;

import android.content.Context;

import android.app.NotificationManager;

public class NotificationHelper {

    /**
     * 判断用户是否打开了通知权限
     */
    public static boolean isNotificationsEnabled(NotificationManager manager) {
        // This delegates to NotificationManager, so it inherits the API level that method
        // requires.
        return manager.areNotificationsEnabled();
    }

    /**
     * 获取 app 通知的重要性
     */
    public static int getImportance(NotificationManager manager) {
        // The value returned is one of the NotificationManager importance constants.
        return manager.getImportance();
    }

    /** Removes the notification posted under tag and id, e.g. a chat's when the chat opens. */
    public static void clearNotification(String tag, int id) {
        NotificationManager manager = (NotificationManager) AppForegroundTracker.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(tag, id);
        }
    }
}
