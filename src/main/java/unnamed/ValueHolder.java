/*
 * A mutable holder for one int that starts at 0.
 */
package unnamed;

public class ValueHolder {
	private int value;

	public ValueHolder() {
		value = 0;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
	
}
