/*
 * Checks that BirthdayPickerPopup passes a set date to its listener unchanged, with months counted
 * from one: (1995, 1, 8) comes back as the same three numbers.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BirthdayPickerPopupTest {

    @Test
    public void pickedBirthdayCountsMonthsFromOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BirthdayPickerPopup picker = new BirthdayPickerPopup(activity);
        // An array holds the results because a lambda may only capture effectively final locals.
        final int[] picked = new int[3];
        picker.setDateListener((year, month, day) -> {
            picked[0] = year;
            picked[1] = month;
            picked[2] = day;
        });

        picker.setDate(1995, 1, 8);

        assertArrayEquals(new int[]{1995, 1, 8}, picked);
    }
}
