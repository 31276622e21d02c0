/*
 * Adds nothing to GlImageFilter; the Context constructor argument is ignored.
 */
package unnamed;

import android.content.Context;

/**
 * Plain stand-in for a native style filter renderer: it draws its input unchanged.
 */
public class LocalFilter126 extends GlImageFilter {
    public LocalFilter126(Context context) {
    }
}
