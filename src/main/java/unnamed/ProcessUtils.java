/*
 * Finds the current process's name by matching its pid in ActivityManager's running-process list,
 * then compares it to the wanted name, e.g. the package name for the main process.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class ProcessUtils {
    public static boolean isMainProcess(Context context) {
        return isProcessNamed(context, context.getPackageName());
    }

    public static boolean isProcessNamed(Context context, String processName) {
        String name = null;
        int myPid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = manager.getRunningAppProcesses();

        for (int i = 0, len = runningAppProcessInfos.size(); i < len; i++) {
            ActivityManager.RunningAppProcessInfo info = runningAppProcessInfos.get(i);

            if (info.pid == myPid) {
                name = info.processName;
                break;
            }
        }
        // If the pid isn't found, name stays null, so the check returns false instead of throwing.
        return !TextUtils.isEmpty(name) && name.equals(processName);
    }
}
