/*
 * Keeps a count label in step with the edit field: after each change it writes the text's full
 * length into countView, and the other two callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.renvozo.shanliao.app.anonymity.AnonymityIdentityActivity;

/** Shows how many characters the identity name has. */
public class EditTextWatcher implements TextWatcher {
    final AnonymityIdentityActivity activity;
    final EditText editText;
    final TextView countView;

    public EditTextWatcher(AnonymityIdentityActivity activity, EditText editText, TextView countView) {
        this.activity = activity;
        this.editText = editText;
        this.countView = countView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The length counts UTF-16 chars, so an emoji outside the BMP adds 2, and spaces count
        // too, unlike the trimmed name used on confirm.
        countView.setText(String.valueOf(s.length()));
    }
}
