/*
 * Thin wrapper that loads a drawable at an explicit density. A missing id throws
 * Resources.NotFoundException to the caller.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class ResourceUtils {

    public static Drawable getDensityDrawable(Resources res, int id, int density) throws
            Resources.NotFoundException {
        return res.getDrawableForDensity(id, density);
    }
}
