/*
 * Read-only holder of one mask effect's settings; until something fills it, the shaders are null,
 * alpha is 1.0, both lists are empty and filterType is 0.
 */
package unnamed;

import java.util.ArrayList;

/**
 * One mask effect of an EffectConfig, as MaskFilterRenderer draws it: its shaders, alpha, mask
 * images with their slice flags, and filter type. Getter-only, like the rest of the config.
 */
public class MaskEffect {
    private String vertexShader;
    private String fragmentShader;
    private float alpha = 1.0F;
    private ArrayList<String> maskMaterials = new ArrayList<String>();
    private ArrayList<String> sliceFlags = new ArrayList<String>();
    private int filterType;

    public String getVertexShader() {
        return vertexShader;
    }

    public String getFragmentShader() {
        return fragmentShader;
    }

    public float getAlpha() {
        return alpha;
    }

    /**
     * Returns the live lists, not copies, so a change made by a caller shows in the effect.
     */
    public ArrayList<String> getMaskMaterials() {
        return maskMaterials;
    }

    public ArrayList<String> getSliceFlags() {
        return sliceFlags;
    }

    public int getFilterType() {
        return filterType;
    }
}
