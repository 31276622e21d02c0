/*
 * Mutable int holder built only through of(), since the constructor is private; value is public
 * and can be changed afterwards.
 */
package unnamed;

public class SequenceNumber {
    public int value;

    public static SequenceNumber of(int value){
        SequenceNumber number = new SequenceNumber();
        number.setValue(value);
        return number;
    }

    private SequenceNumber(){}

    public void setValue(int value) {
        this.value = value;
    }
}
