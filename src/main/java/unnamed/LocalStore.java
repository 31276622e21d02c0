/*
 * Each notifyReceived call sends one broadcast with a fixed action and the push-type extra set to
 * PUSH_TYPE_PACKAGE_RECEIVED. setPackage limits delivery to receivers in this app's package.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the app process that the core service holds new packages to poll: an internal push
 * broadcast of type 1 (LoginStatusNotifier sends type 2) within this package.
 */
public class LocalStore implements Notifier {

    public static final int PUSH_TYPE_PACKAGE_RECEIVED = 1;

    private final Context context;

    public LocalStore(Context context) {
        // Keeps the application context so this object never holds on to an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void notifyReceived() {
        Intent intent = new Intent("com.shanliao.android.wms.action.INTERNAL_PUSH_MESSAGE");
        intent.setPackage(context.getPackageName());
        intent.putExtra("EXTRA_KEY_PUSH_TYPE", PUSH_TYPE_PACKAGE_RECEIVED);
        context.sendBroadcast(intent);
    }
}
