package unnamed;

import android.content.Context;
import org.greenrobot.eventbus.EventBus;

/**
 * 全局服务的辅助类
 */
public class GlobalServiceHelper {
    
    /**
     * @param context Application的Context
     */
    public static boolean isServiceSupported(Context context) {
        // True only in the main process; the other helpers below check named processes instead.
        return ProcessUtils.isMainProcess(context);
    }
    
    /**
     * @param context Application的Context
     * @see WmsProfile#getWmsProcessName(Context)
     */
    public static boolean isServiceSupportedByWms(Context context) {
        // Compares the current process name with the one WmsProfile derives from the same context.
        return ProcessUtils.isProcessNamed(context, WmsProfile.getWmsProcessName(context));
    }
    
    /**
     * @param context Application的Context
     * @see ToolsProfile#getToolsProcessName(Context)
     */
    public static boolean isServiceSupportedByTools(Context context) {
        // Compares the current process name with the one ToolsProfile derives from the same
        // context.
        return ProcessUtils.isProcessNamed(context, ToolsProfile.getToolsProcessName(context));
    }
    
    /**
     * 发送全局服务事件
     */
    public static void startGlobalServiceLogging() {
        // Posts code 1, which GlobalService answers by finishing the sub-process activities.
        EventBus.getDefault().post(IntHolder2.of(1));
    }
}
