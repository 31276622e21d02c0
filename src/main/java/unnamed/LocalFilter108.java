package unnamed;

import android.content.Context;

/**
 * Plain stand-in for a style filter renderer the first commit lacks (GUIDE "Natives"): it draws
 * its input unchanged.
 */
public class LocalFilter108 extends GlImageFilter {
    public LocalFilter108(Context context) {
    }
}
