/*
 * Keeps a phone number within a length chosen by the country code: 11 characters for "+86" and 12
 * for any other code. Input over the limit loses the character before the cursor. The clear
 * button's visibility is then updated and the widget's text change listener is notified.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.renvozo.shanliao.widget.PhoneEditText;

public class PhoneTextWatcher implements TextWatcher {

    final PhoneEditText editText;

    public PhoneTextWatcher(PhoneEditText phoneEditText) {
        this.editText = phoneEditText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String str = s.toString();

        // The limit is recomputed on every change, so a new country code applies from the next
        // edit.
        if (PhoneEditText.getCountryCodeView(editText).getText().equals("+86")) {
            PhoneEditText.setMaxLength(editText, 11);
        } else {
            PhoneEditText.setMaxLength(editText, 12);
        }

        if (str.length() > PhoneEditText.getMaxLength(editText)) {
            int pos = 0;
            int pos2 = 0;

            // get cursor position
            pos = PhoneEditText.getPhoneInput(editText).getSelectionEnd();

            // With +86, 12 digits and the cursor at 6 removes index 5 and leaves the cursor at 5.
            // A cursor past 11 truncates the number to 11 digits.
            if (pos == 1) {
                pos2 = 0;
                str = str.substring(1);
            } else if (pos <= PhoneEditText.getMaxLength(editText) && pos > 1) {
                pos2 = pos - 1;
                str = str.substring(0, pos2) + str.substring(pos, str.length());
            } else {
                str = str.substring(0, PhoneEditText.getMaxLength(editText));
                pos2 = PhoneEditText.getMaxLength(editText);
            }

            editText.setText(str);
            editText.setSelection(pos2);
        }

        if (!PhoneEditText.isClearHidden(editText)) {
            // The clear button shows only for non-empty text in a focused input.
            PhoneEditText.getClearButton(editText).setVisibility(TextUtils.isEmpty(str) ? View.GONE : (PhoneEditText.getPhoneInput(editText).isFocused() ? View.VISIBLE : View.GONE));
        }

        if (PhoneEditText.getTextChangeListener(editText) != null) {
            PhoneEditText.getTextChangeListener(editText).onTextChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
