/*
 * Stateless date helpers: getConstellation maps a month and day through two parallel tables,
 * getAge and calculateAge count completed years against today's Calendar, and formatTime and
 * formatCreatedTime pick a resource pattern by how many days ago the time was and format it in the
 * default locale.
 */
package unnamed;

import com.renvozo.shanliao.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** A birthday's star sign and age, and a message's time as the chat shows it. */
public final class ConstellationUtil {

    /**
     * Thirteen entries with Capricorn at both ends: index month-1 is the sign a month starts in
     * and index month the sign it ends in, so month 12 day 25 reaches index 12 and month 1 day 10
     * index 0, both Capricorn.
     */
    private static final String[] SIGNS = {"Capricorn", "Aquarius", "Pisces", "Aries", "Taurus",
            "Gemini", "Cancer", "Leo", "Virgo", "Libra", "Scorpio", "Sagittarius", "Capricorn"};
    /** The day of each month (January first) on which the month's second sign begins. */
    private static final int[] SIGN_START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    private ConstellationUtil() {
    }

    /** The sign for month (1 to 12) and day; for example, 7 and 14 give "Cancer". */
    public static String getConstellation(int month, int day) {
        if (month < 1 || month > 12) {
            return "";
        }
        return day < SIGN_START_DAYS[month - 1] ? SIGNS[month - 1] : SIGNS[month];
    }

    /** Whole years from the birthday (month 1 to 12) to today; never below 0. */
    public static int getAge(int year, int month, int day) {
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        int nowMonth = now.get(Calendar.MONTH) + 1;
        // The year difference drops by one until this year's birthday has come: on day 10 of month
        // 8, a birthday on month 8 day 15 is not yet reached.
        if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return Math.max(age, 0);
    }

    public static int calculateAge(int year, int month, int day) {
        return getAge(year, month, day);
    }

    /** "HH:mm" today, "Yesterday HH:mm", "Day before yesterday HH:mm", else "MM-dd HH:mm". */
    public static String formatTime(long time) {
        int pattern;
        // The checks run from newest to oldest, so a time from today never falls through to the
        // month-day pattern.
        if (TimeUtils.isToday(time)) {
            pattern = R.string.chat_message_notice_today_time_pattern;
        } else if (TimeUtils.isYesterday(time)) {
            pattern = R.string.chat_message_notice_yesterday_pattern;
        } else if (TimeUtils.isDayBeforeYesterday(time)) {
            pattern = R.string.chat_message_notice_time_before_yesterday_pattern;
        } else {
            pattern = R.string.chat_message_notice_month_day_time_pattern;
        }
        // A new SimpleDateFormat is built per call, so no formatter is shared between threads; the
        // resource string's text alone decides the output layout.
        return new SimpleDateFormat(AppEnv.getResources().getString(pattern), Locale.getDefault())
                .format(new Date(time));
    }

    public static String formatCreatedTime(long created) {
        return formatTime(created);
    }
}
