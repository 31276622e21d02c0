package unnamed;

import java.util.Calendar;

/**
 * Today as a span of milliseconds: from midnight to the last millisecond before the next midnight.
 */
public class TodayRange {

    private final long startTime;
    private final long endTime;

    public TodayRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /** The range of the day that contains now. */
    public static TodayRange now() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long start = c.getTimeInMillis();
        c.add(Calendar.DAY_OF_YEAR, 1);
        return new TodayRange(start, c.getTimeInMillis() - 1);
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
