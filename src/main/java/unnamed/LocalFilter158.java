/*
 * Adds nothing to GlImageFilter; the Context constructor argument is ignored.
 */
package unnamed;

import android.content.Context;

/**
 * Plain stand-in for a native style filter renderer: it draws its input unchanged.
 */
public class LocalFilter158 extends GlImageFilter {
    public LocalFilter158(Context context) {
    }
}
