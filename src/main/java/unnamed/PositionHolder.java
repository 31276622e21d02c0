/*
 * Mutable int box. The private constructor forces creation through create, which sets the initial
 * position.
 */
package unnamed;

public class PositionHolder{
    int position;

    public static PositionHolder create(int position) {
        PositionHolder result = new PositionHolder();
        result.setPosition(position);
        return result;
    }

    private PositionHolder() {
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
