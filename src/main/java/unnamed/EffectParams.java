/*
 * Read-only description of an effect's name, paths, size, scale, mode, option value and strength.
 * Nothing in the class assigns the fields, so until something else does, each getter returns null
 * or 0.
 */
package unnamed;

public class EffectParams {
    private String name;
    private String path;
    private float scale;
    private int height;
    private int width;
    private int mode;
    private int optionValue;
    private String path1;
    private String path2;
    private float strength;

    public int getMode() {
        return mode;
    }

    public int getOptionValue() {
        return optionValue;
    }

    public String getPath1() {
        return path1;
    }

    public String getPath2() {
        return path2;
    }

    public float getStrength() {
        return strength;
    }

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
