/*
 * Pair of public int fields that the constructor sets together.
 */
package unnamed;

public class IntPair {
    public int first;
    public int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
