/*
 * Holds a single end bound; its package-private constructor means only code in this package, such
 * as TimeUtils.getTodayRange, creates it.
 */
package unnamed;

/**
 * Today in local time, as the millisecond bound where tomorrow begins.
 */
public class TodayRange {
    private final long endTime;

    TodayRange(long endTime) {
        this.endTime = endTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
