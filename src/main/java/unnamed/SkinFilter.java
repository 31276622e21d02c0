/*
 * Extends GlImageFilter without overriding its drawing. The constructor ignores the context, and
 * setBodyEnabled only records a flag.
 */
package unnamed;

import android.content.Context;

/**
 * Plain stand-in for the skin smoothing renderer the first commit lacks (GUIDE "Natives"): it
 * draws its input unchanged and keeps whether the body part is on.
 */
public class SkinFilter extends GlImageFilter {
    private boolean bodyEnabled;

    public SkinFilter(Context context) {
    }

    public void setBodyEnabled(boolean bodyEnabled) {
        this.bodyEnabled = bodyEnabled;
    }
}
