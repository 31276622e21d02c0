package unnamed;

import android.content.Context;

/**
 * Plain stand-in for a style filter renderer the first commit lacks (GUIDE "Natives"): it draws
 * its input unchanged.
 */
public class LocalFilter126 extends GlImageFilter {
    public LocalFilter126(Context context) {
    }
}
