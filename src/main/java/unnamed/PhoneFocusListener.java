/*
 * Sets the phone clear button's visibility on each focus change. It is always GONE when the widget
 * hides it, and otherwise VISIBLE only while the input is focused and non-empty.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.widget.PhoneEditText;

public class PhoneFocusListener implements View.OnFocusChangeListener {

    final PhoneEditText editText;

    public PhoneFocusListener(PhoneEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        PhoneEditText.getClearButton(editText).setVisibility((PhoneEditText.isClearHidden(editText)) ? View.GONE : ((hasFocus && PhoneEditText.getPhoneInput(editText).getText().length() > 0) ? View.VISIBLE : View.GONE));
    }
}
