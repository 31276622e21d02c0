/*
 * A FilterState that passes three flags to its parent constructor and keeps a fourth in extraFlag.
 */
package unnamed;

public class FilterStateFlags extends FilterState {
    private boolean extraFlag = false;

    public FilterStateFlags(boolean firstFlag, boolean secondFlag, boolean thirdFlag, boolean extraFlag) {
        super(firstFlag, secondFlag, thirdFlag);
        this.extraFlag = extraFlag;
    }
}
