/*
 * Shows the password field's delete button only while the inner field is focused and holds at
 * least one character. Otherwise the button is GONE and takes no layout space.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.widget.PasswordEditText;

public class PasswordFocusListener implements View.OnFocusChangeListener {

    final PasswordEditText editText;

    public PasswordFocusListener(PasswordEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        PasswordEditText.getDeleteButton(editText).setVisibility(hasFocus && PasswordEditText.getEditText(editText).getText().length() > 0 ? View.VISIBLE : View.GONE);
    }
}
