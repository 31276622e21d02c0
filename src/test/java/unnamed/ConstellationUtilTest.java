/*
 * Checks two calendar helpers. ConstellationUtil.getConstellation maps a month and day to a sign
 * name, and getAge counts full years from a birth date up to today's Calendar date.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

public class ConstellationUtilTest {

    @Test
    public void signChangesOnItsStartDayAndWrapsAtYearEnd() {
        // These are boundary days: July 14 is still Cancer and July 23 is already Leo. January 19
        // and December 22 are both Capricorn, the sign that spans the year end.
        assertEquals("Cancer", ConstellationUtil.getConstellation(7, 14));
        assertEquals("Leo", ConstellationUtil.getConstellation(7, 23));
        assertEquals("Capricorn", ConstellationUtil.getConstellation(1, 19));
        assertEquals("Capricorn", ConstellationUtil.getConstellation(12, 22));
        // Month 13 gives an empty string, not an exception.
        assertEquals("", ConstellationUtil.getConstellation(13, 1));
    }

    @Test
    public void ageCountsOnlyBirthdaysAlreadyPassed() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DAY_OF_MONTH);
        assertEquals(20, ConstellationUtil.getAge(year - 20, month, day));
        // The clone lets a day be added without changing now. A birthday that falls tomorrow,
        // twenty years back, means only 19 full years.
        Calendar tomorrow = (Calendar) now.clone();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(19, ConstellationUtil.getAge(tomorrow.get(Calendar.YEAR) - 20,
                tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH)));
    }
}
