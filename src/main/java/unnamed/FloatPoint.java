/*
 * Mutable pair of float coordinates with a selection flag.
 */
package unnamed;

public class FloatPoint {
    public float posX;
    public float posY;
    /**
     * Starts false because the constructor leaves it unset.
     */
    public boolean selected;

    public FloatPoint(float x, float y) {
        posX = x;
        posY = y;
    }
}
