/*
 * Orders section keys so that "@" sorts before every other key and "#" after every other key, with
 * all remaining keys in plain String order; ["#", "B", "@", "A"] sorts to @, A, B, #.
 */
package unnamed;

import java.util.Comparator;

public class SectionKeyComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        // Both arguments must be non-null Strings, or the cast or equals call throws.
        return compareKeys((String)o1, (String)o2);
    }

    public int compareKeys(String o1, String o2) {
        if(o1.equals(o2)){
            return 0;
        }
        // Equal keys were handled above, so these two tests never both apply to one pair.
        if(o1.equals("@") || o2.equals("#")){
            return -1;
        }
        if(o1.equals("#") || o2.equals("@")){
            return 1;
        }
        return o1.compareTo(o2);
    }

}
