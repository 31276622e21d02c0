package unnamed;

/**
 * Getter-only holder. Nothing in this class assigns its fields, so they stay null or 0 here.
 */
public class EffectParams {
    private String name;
    private String path;
    private float scale;
    private int height;
    private int width;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public float getScale() {
        return scale;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
};
