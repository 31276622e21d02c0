package unnamed;

import android.content.res.Resources;
import android.support.annotation.NonNull;

public class DisplayUtils {
    public static int getDensityDpi(@NonNull Resources resources) {
        return resources.getConfiguration().densityDpi;
    }
}
