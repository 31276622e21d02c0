/*
 * Only records the constructor values in final fields; it overrides no GlImageFilter method, so
 * drawing behaves exactly as the parent's does.
 */
package unnamed;

import android.content.Context;

/**
 * Plain stand-in for the colour lookup-table filter renderer: it keeps its two lookup images and
 * strength, and draws its input unchanged.
 */
public class ColorLutFilter extends GlImageFilter {
    final String lookupPath1;
    final String lookupPath2;
    final float intensity;

    public ColorLutFilter(Context context, String lookupPath1, String lookupPath2, float intensity) {
        this.lookupPath1 = lookupPath1;
        this.lookupPath2 = lookupPath2;
        this.intensity = intensity;
    }
}
