/*
 * Resolves resource ids by name within a given package through Resources.getIdentifier. The four
 * typed helpers only fix the resource type string and pass everything else to getResourceId.
 */
package unnamed;

import android.content.Context;

public class ResourceIdLookup {
    public static int getStringId(Context context, String name, String packageName) {
        return getResourceId(context, name, "string", packageName);
    }

    public static int getDrawableId(Context context, String name, String packageName) {
        return getResourceId(context, name, "drawable", packageName);
    }

    public static int getMipmapId(Context context, String name, String packageName) {
        return getResourceId(context, name, "mipmap", packageName);
    }

    public static int getRawId(Context context, String name, String packageName) {
        return getResourceId(context, name, "raw", packageName);
    }

    public static int getResourceId(Context context, String name, String type, String packageName) {
        int resourceId = context.getResources().getIdentifier(name, type, packageName);
        // getIdentifier returns 0 for an unknown name, which is turned into -1. For example, a
        // drawable "logo" missing from the package gives 0 and then -1, so callers must test for
        // -1, not 0.
        if (resourceId <= 0) {
            return -1;
        }
        return resourceId;
    }
}
