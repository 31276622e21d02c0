/*
 * load resolves the system's app-details settings screen for this package. If the device has an
 * activity for it, the list holds one system-sourced ConfigItem keyed application_details, whose
 * value is that activity's label. Otherwise, or for a null context, the list is empty. Each call
 * builds a new list.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;

/**
 * Where the user can grant a permission the camera needs: the settings screens this device has for
 * the app. An empty list means none was found, and the camera screens show a plain tip instead.
 */
public class PermissionGuideConfig {
    public static ArrayList<ConfigItem> load(Context context) {
        ArrayList<ConfigItem> items = new ArrayList<>();
        if (context == null) {
            return items;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        if (info != null) {
            ConfigItem item = new ConfigItem();
            item.key = "application_details";
            item.value = String.valueOf(info.loadLabel(context.getPackageManager()));
            item.source = ConfigItem.Source.system;
            items.add(item);
        }
        return items;
    }
}
