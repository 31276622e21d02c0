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
};
