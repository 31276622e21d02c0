/*
 * Plain holder for one doodle stroke: a float array, two file paths, mode and type ints, and a
 * three-level float array. The constructor stores the arrays by reference.
 */
package unnamed;

import java.util.Arrays;

public class ScrawlLine {

    public ScrawlLine(final float[] arr, final String parentPath, final String maskPath, final int mode, final int type, final float[][][] lxyArray) {
        super();
        this.arr = arr;
        this.parentPath = parentPath;
        this.maskPath = maskPath;
        this.mode = mode;
        this.type = type;
        this.lxyArray = lxyArray;
    }

    public float[] arr;
    public int type;
    public String parentPath;
    public String maskPath;
    public int mode;
    public float[][][] lxyArray;

    @Override
    public String toString() {
        // mode is left out of this text; arrays are printed element by element, and the
        // three-level one is expanded fully.
        return "ScrawlLine{" +
            "arr=" + Arrays.toString(arr) +
            ", parPath='" + parentPath + '\'' +
            ", maskPath='" + maskPath + '\'' +
            ", type=" + type +
            ", lxyArray=" + Arrays.deepToString(lxyArray) +
            '}';
    }
}
