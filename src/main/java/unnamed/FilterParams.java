package unnamed;

//源数据
public class FilterParams {

    /**
     * The defaults span -1 to 1 on both axes. ContextFilterH reads xMin as alpha and ignores
     * negative values, so the default leaves its alpha as it was.
     */
    public class Bounds {
        public float xMin;
        public float xMax;
        public float yMin;
        public float yMax;

        public Bounds() {
            xMin = -1.0f;
            xMax = 1.0f;
            yMin = -1.0f;
            yMax = 1.0f;
        }
    }

    public enum Region {
        ASIA,
        USEuro
    }

    public int orientation = 0;
    public Bounds bounds = new Bounds();

    /**
     * Defaults to 90, while orientation and flip default to 0.
     */
    public int angle = 90;
    public int flip = 0;

    public float brightness = 0.0f;
    public float contrast = 0.0f;
    public float saturation = 0.0f;
    public float sharpness = 0.0f;

    public boolean mirror = false;
    public int offsetX = 0;
    public int offsetY = 0;

    public Region region = Region.ASIA;

    /** Strength of the filter; below 0 each filter keeps its own. */
    public static class Intensity {
        public float value = -1f;
    }

    public Intensity param = new Intensity();
    /** Skin smoothing level, 0 to 6. */
    public int level = 3;
    public int type;

    /** The one face found in the preview, in view pixels; faceCount 0 when none. */
    public int faceCount;
    public int faceLeft;
    public int faceTop;
    public int faceWidth;
    public int faceHeight;
    public int viewWidth;
    public int viewHeight;
};
