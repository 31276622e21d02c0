package unnamed;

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


}
