/*
 * Checks the phone field's length cap. With the default country code it keeps 11 digits, and after
 * setCountryCodeText("+852") it keeps 12.
 */
package com.renvozo.shanliao.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneEditTextTest {

    @Test
    public void mainlandNumbersStopAtElevenDigitsOtherCountriesAtTwelve() {
        PhoneEditText phone = new PhoneEditText(RuntimeEnvironment.getApplication());

        // Twelve digits are set, so the final 0 is cut and 13800138000 remains. With +852, the 13
        // digits lose their final 3.
        phone.setText("138001380001");
        assertEquals("13800138000", phone.getText().toString());

        phone.setCountryCodeText("+852");
        phone.setText("1234567890123");
        assertEquals("123456789012", phone.getText().toString());
    }
}
