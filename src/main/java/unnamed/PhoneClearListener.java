/*
 * Clear-button handler for a phone field. It notifies the widget's clear listener when one is set,
 * empties the phone input and hides the clear button, since the field is now empty.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.widget.PhoneEditText;

public class PhoneClearListener implements View.OnClickListener {

    final PhoneEditText editText;

    public PhoneClearListener(PhoneEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {

        if (PhoneEditText.getClearListener(editText) != null) {
            PhoneEditText.getClearListener(editText).onClear();
        }

        PhoneEditText.getPhoneInput(editText).setText(null);
        PhoneEditText.getClearButton(editText).setVisibility(View.GONE);
    }
}
