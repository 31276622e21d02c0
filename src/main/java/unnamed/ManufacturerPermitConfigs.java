/*
 * Builds a built-in, per-brand table of permission-guide items, used when no server configuration
 * is cached. The constructor reads the tip strings from resources. For each brand index it pairs
 * the autostart and background entries at that index with a fresh notification entry and stores
 * the three-item list under that brand's key. getPermitItems then picks the list for the device's
 * Build.BRAND, or the default list.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import com.renvozo.shanliao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ManufacturerPermitConfigs {

    /**
     * Maps a lowercase brand key to its items in the fixed order autostart, background,
     * notification, which the presenter reads at positions 0, 1 and 2.
     */
    HashMap<String, List<PermitItem>> permitsByBrand = new HashMap<>();

    /**
     * Parallel to autostartItems, backstageItems and both tip resource arrays: index i in each
     * belongs to brands[i]. Adding a brand means adding an entry at the same index in all of them.
     */
    private String[] brands = {"xiaomi", "meizu", "samsung", "oppo", "vivo", "huawei", "meitu", "leeco", "letv", "nubia", "default"};

    /**
     * Entries with an empty package and activity go straight to the open callback's failure path.
     * Every entry starts with flag 3 from the two-argument constructor.
     */
    private PermitItem[] autostartItems = {
            new PermitItem("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"), //xiaomi
            new PermitItem("com.meizu.safe", "com.meizu.safe.permission.PermissionMainActivity"), //meizu
            new PermitItem("", ""),//samsung
            new PermitItem("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"), //oppo
            new PermitItem("com.iqoo.secure", ""),    //vivo
            new PermitItem("com.huawei.systemmanager", "com.huawei.systemmanager.SystemManagerMainActivity"), //huawei
            new PermitItem("com.renvozo.mobile.security.autorun", "com.renvozo.mobile.security.autorun.AutorunActivity"), //meitu
            new PermitItem("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"), // leeco
            new PermitItem("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"), // letv
            new PermitItem("cn.nubia.security", "cn.nubia.security.appmanage.selfstart.ui.SelfStartActivity"),//nubia
            new PermitItem("", "")// Default
    };

    /**
     * Same index layout as autostartItems. Each entry's type is set to 2 during initialisation.
     */
    private PermitItem[] backstageItems = {
            new PermitItem("", ""),                                                                                   //xiaomi
            new PermitItem("com.meizu.safe", "com.meizu.safe.ramcleaner.RAMCleanerActivity"),                                   //meizu
            new PermitItem("", ""),                                                                                   //samsung
            new PermitItem("com.color.safecenter", "com.color.purebackground.PureBackgroundSettingActivity"),        //oppo
            new PermitItem("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"),             //vivo
            new PermitItem("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"), //huawei
            new PermitItem("", ""),                                                                                   //meitu
            new PermitItem("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"),          // leeco
            new PermitItem("com.letv.android.letvsafe", "com.letv.android.letvsafe.BackgroundAppManageActivity"),     // letv
            new PermitItem("cn.nubia.security", "cn.nubia.security.NubiaSecurity"),     //nubia
            new PermitItem("", "") // Default
    };

    public ManufacturerPermitConfigs(Context context) {
        initPermitItems(context);
    }

    public List<PermitItem> getPermitItems() {
        // Lookup uses the lowercased brand, so a mixed-case BRAND still matches its key. Any brand
        // not in the table gets the list stored under default.
        String brand = Build.BRAND.toLowerCase();
        List<PermitItem> permitItems = permitsByBrand.get(brand);
        if (permitItems == null) {
            permitItems = permitsByBrand.get("default");
        }
        return permitItems;
    }


    private void initPermitItems(Context context) {
        Resources resources = context.getResources();
        // Both tip arrays need at least as many entries as brands, or the loop throws
        // ArrayIndexOutOfBoundsException.
        String commonNotificationTip = context.getResources().getString(R.string.settings_permission_common_notification_tip);
        String[] autostartTips = resources.getStringArray(R.array.settings_permission_autostart_tips);
        String[] backstageTips = resources.getStringArray(R.array.settings_permission_backstage_tips);

        for (int i = 0; i < brands.length; i++) {

            // A new notification item per brand, with empty package and activity, type 3 and,
            // through the four-argument constructor, flag 3.
            PermitItem notificationItem = new PermitItem("", "", commonNotificationTip, 3);
            PermitItem autostartItem = autostartItems[i];
            // The array entries are changed in place, so each list holds the same objects as the
            // arrays.
            autostartItem.setTip(autostartTips[i]);
            autostartItem.setType(1);
            PermitItem backstageItem = backstageItems[i];
            backstageItem.setTip(backstageTips[i]);
            backstageItem.setType(2);

            List<PermitItem> permitItems = buildPermitList(notificationItem, autostartItem, backstageItem);
            permitsByBrand.put(brands[i], permitItems);
        }
    }

    private List<PermitItem> buildPermitList(PermitItem notificationItem, PermitItem autostartItem,
                                             PermitItem backstageItem) {
        List<PermitItem> items = new ArrayList<PermitItem>();
        // order: autostart item, backstage item, notification item
        items.add(autostartItem);
        items.add(backstageItem);
        items.add(notificationItem);
        return items;
    }
}
