package unnamed;

/**
 * A class used to wrap an int value
 */
public class IntHolder {
    /**
     * The field is public, so it can be changed directly without going through setValue.
     */
    public int value;

    /**
     * Instances are made only through this factory.
     */
    public static IntHolder of(int i) {
        IntHolder holder = new IntHolder();
        holder.setValue(i);
        return holder;
    }

    private IntHolder() {

    }

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
