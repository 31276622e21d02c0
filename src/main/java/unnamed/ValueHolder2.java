/*
 * Single-method interface for objects that expose an integer code.
 */
package unnamed;

public interface ValueHolder2 {
	int getCode();
}
