/*
 * Immutable wrapper around one float that is set in the constructor.
 */
package unnamed;

public class FloatHolder {
    private float value = 0.0F;

    public FloatHolder(float value) {
        this.value = value;
    }

    public float getValue() {
        return this.value;
    }
}
