/*
 * Orders circles by descending row id: the comparison is negated, so ids 9 and 4 sort as 9 then 4.
 */
package unnamed;

import com.prirara.msg.rpcircle.entity.RpCircleEntity;

import java.util.Comparator;

final class CircleTimeComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareByTime((RpCircleEntity)o1, (RpCircleEntity)o2);
    }

    public int compareByTime(RpCircleEntity first, RpCircleEntity second) {
        final Long firstId = first.getRowId();
        // A null row id on either side returns 1, placing the first argument after the second.
        if (firstId == null) {
            return 1;
        }
        final Long secondId = second.getRowId();
        if (secondId == null) {
            return 1;
        }
        return -firstId.compareTo(secondId);
    }
}
