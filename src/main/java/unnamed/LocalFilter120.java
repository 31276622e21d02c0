package unnamed;

import android.content.Context;

/**
 * Plain stand-in for a style filter renderer the first commit lacks (GUIDE "Natives"): it draws
 * its input unchanged.
 */
public class LocalFilter120 extends GlImageFilter {
    public LocalFilter120(Context context) {
    }
}
