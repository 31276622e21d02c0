/*
 * Checks that RoundWheelProgress reads each styled attribute from an AttributeSet and keeps
 * progress from going above max. Colours, sizes and max are checked through its getters, then two
 * setProgress calls test the clamp.
 */
package com.renvozo.shanliao.app.home.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;
import android.util.AttributeSet;

import com.renvozo.shanliao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoundWheelProgressTest {

    @Test
    public void readsEachStyledAttributeAndClampsProgressToMax() {
        // The colours are ARGB hex strings. #FF0000FF, #FF00FF00 and #FFFF0000 equal Color.BLUE,
        // GREEN and RED, so the equality checks below work.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rwp_0_circle_color, "#FF0000FF")
                .addAttribute(R.attr.rwp_1_progress_color, "#FF00FF00")
                .addAttribute(R.attr.rwp_2_round_width, "7px")
                .addAttribute(R.attr.rwp_3_text_color, "#FFFF0000")
                .addAttribute(R.attr.rwp_4_text_size, "21px")
                .addAttribute(R.attr.rwp_5_max, "40")
                .build();
        RoundWheelProgress wheel = new RoundWheelProgress(RuntimeEnvironment.getApplication(), attrs);

        // getCricleColor is the getter's name as the class declares it.
        assertEquals(Color.BLUE, wheel.getCricleColor());
        assertEquals(Color.GREEN, wheel.getCricleProgressColor());
        // Dimensions given in px come back as the same float values, 7 and 21.
        assertEquals(7f, wheel.getRoundWidth(), 0.01f);
        assertEquals(Color.RED, wheel.getTextColor());
        assertEquals(21f, wheel.getTextSize(), 0.01f);
        assertEquals(40, wheel.getMax());

        // 55 is above the max of 40, so the stored progress is clamped to 40.
        wheel.setProgress(55);
        assertEquals(40, wheel.getProgress());
        // A value inside the range is kept as given.
        wheel.setProgress(12);
        assertEquals(12, wheel.getProgress());
    }
}
