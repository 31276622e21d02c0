/*
 * Thin static wrapper that starts a stack of activities from a context with shared launch options.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 启动Intent管理
 *
 */
public class IntentLauncher {

    public static void startActivities(Context context, Intent[] intents, Bundle bundle) {
        context.startActivities(intents, bundle);
    }
}
