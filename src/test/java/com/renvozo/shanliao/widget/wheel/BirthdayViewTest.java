/*
 * Checks that BirthdayView reports date changes to its own listener with months counted from 1,
 * while setting the shown date in code stays silent. The date picker is taken as the view's first
 * child and turned directly.
 */
package com.renvozo.shanliao.widget.wheel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.widget.DatePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BirthdayViewTest {

    @Test
    public void turnedDateReachesListenerWithOneBasedMonth() {
        BirthdayView view = new BirthdayView(RuntimeEnvironment.getApplication());
        final int[][] heard = new int[1][];
        view.setOnDateChangedListener(new BirthdayView.OnDateChangedListener() {
            @Override
            public void onDateChanged(int year, int month, int day) {
                heard[0] = new int[] {year, month, day};
            }
        });
        view.setShowBirthday(1995, 6, 15);
        // setShowBirthday does not reach the listener, so only a turn of the picker is heard.
        assertNull(heard[0]);
        DatePicker picker = (DatePicker) view.getChildAt(0);
        // DatePicker months start at 0, so January is 0 here and reaches the listener as 1.
        picker.updateDate(1996, 0, 31);
        assertArrayEquals(new int[] {1996, 1, 31}, heard[0]);
    }
}
