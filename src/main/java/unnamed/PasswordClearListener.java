/*
 * Clear-button handler for a password field. It notifies the widget's clear listener if one is
 * set, then empties the inner text field and moves focus back to it.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.widget.PasswordEditText;

public class PasswordClearListener implements View.OnClickListener {

    final PasswordEditText editText;

    public PasswordClearListener(PasswordEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        if (PasswordEditText.getClearListener(editText) != null) {
            PasswordEditText.getClearListener(editText).onClear();
        }

        PasswordEditText.getEditText(editText).setText(null);
        PasswordEditText.getEditText(editText).requestFocus();
    }
}
