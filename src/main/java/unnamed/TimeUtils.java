/*
 * Static helpers on java.util.Calendar in the device's default time zone; the day checks compare
 * year and day of year, and isToday, isYesterday and isDayBeforeYesterday all go through
 * isDaysAgo.
 */
package unnamed;

import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/** Calendar questions about times in milliseconds, and durations as text. */
public class TimeUtils {

    private static Calendar calendar(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    public static boolean isSameDay(long a, long b) {
        // Both times are read in the same default zone, so two instants a minute apart on either
        // side of local midnight count as different days.
        Calendar ca = calendar(a);
        Calendar cb = calendar(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    /** Whether millis falls on the day daysAgo days before today. */
    private static boolean isDaysAgo(long millis, int daysAgo) {
        Calendar day = Calendar.getInstance();
        // Subtracting from DAY_OF_YEAR rolls back into the previous year, so on the first of
        // January, one day ago is the last day of December.
        day.add(Calendar.DAY_OF_YEAR, -daysAgo);
        return isSameDay(millis, day.getTimeInMillis());
    }

    /** Today in local time; its end is the first millisecond of tomorrow. */
    public static TodayRange getTodayRange() {
        Calendar c = Calendar.getInstance();
        // Clearing the time fields gives this day's midnight, and adding a day gives the next one;
        // for example, at 14:30 the end is the coming midnight.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_YEAR, 1);
        return new TodayRange(c.getTimeInMillis());
    }

    public static boolean isToday(long millis) {
        return isDaysAgo(millis, 0);
    }

    public static boolean isYesterday(long millis) {
        return isDaysAgo(millis, 1);
    }

    public static boolean isDayBeforeYesterday(long millis) {
        return isDaysAgo(millis, 2);
    }

    public static boolean isThisYear(long millis) {
        return calendar(millis).get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    /** Days in month (1 to 12) of year. */
    public static int getDaysInMonth(int year, int month) {
        // Calendar months count from 0, hence month - 1; a leap-year February returns 29.
        return new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Days in the whole years from fromYear up to, not including, toYear. */
    public static int countDaysInYears(int fromYear, int toYear) {
        int days = 0;
        GregorianCalendar c = new GregorianCalendar();
        // An empty range, where toYear is not above fromYear, gives 0. Example: one leap year and
        // two plain years give 366 + 365 + 365 = 1096.
        for (int year = fromYear; year < toYear; year++) {
            days += c.isLeapYear(year) ? 366 : 365;
        }
        return days;
    }

    /** A duration as m:ss, or h:mm:ss from an hour up. */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        long h = seconds / 3600;
        // Minutes wrap at 60 only within the hour, and under an hour h is 0, so the short form is
        // used. Example: 3,725,000 ms is 3725 s, giving h 1, m 2, s 5 and "1:02:05"; 65,000 ms
        // gives "1:05".
        long m = seconds / 60 % 60;
        long s = seconds % 60;
        // Locale.US keeps the digits ASCII whatever the device language.
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%d:%02d", m, s);
    }

    /** E.g. "5 minutes ago", in the device's language. */
    public static String formatRelativeTime(long millis) {
        // The minute is the smallest unit used, so seconds never appear.
        return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
