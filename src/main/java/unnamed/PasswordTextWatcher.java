/*
 * Applies the password input rules on every change. Characters outside ASCII and spaces are
 * removed, the text is capped at 16 characters by dropping the character before the cursor, and a
 * red toast appears whenever the text is altered. It then updates the visibility toggle container
 * and the delete button and notifies the widget's text change listener. Each setText call here
 * re-enters this watcher with the corrected text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.PasswordEditText;

import java.util.ArrayList;

public class PasswordTextWatcher implements TextWatcher {

    final PasswordEditText editText;

    public PasswordTextWatcher(PasswordEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String temp = s.toString();
        char[] arrTemp =  temp.toCharArray();
        ArrayList<Character> arrTemp2 = new ArrayList<>();

        boolean hasInvalid = false;
        for (char c : arrTemp) {
            // Only chars below 128 are kept, and the space is dropped as well. For example, "ab c"
            // plus a non-ASCII char becomes "abc" and sets hasInvalid.
            if (c < 128) { //以下为英文密码输入规则
                if (c != ' ')
                    arrTemp2.add(c);
                else
                    hasInvalid = true;
            } else {
                hasInvalid = true;
            }
        }

        if (hasInvalid) {
            char[] filtered = new char[arrTemp2.size()];
            for (int i = 0; i < filtered.length; i++) {
                filtered[i] = arrTemp2.get(i);
            }

            temp = new String(filtered);
            // Filtered text longer than 16 is not written here. It falls through to the length
            // check below, which trims temp and writes it back. The toast shows in either case.
            if (temp.length() <= 16) {
                PasswordEditText.getEditText(editText).setText(temp);
                PasswordEditText.getEditText(editText).setSelection(temp.length());
            }
            ToastUtils.showRedToastRes(PasswordEditText.getContext(editText), R.string.register_password_min_error);
        }

        if (temp.length() > 16) {
            int pos = 0;
            int pos2 = 0;

            pos = PasswordEditText.getEditText(editText).getSelectionEnd();

            // Cursor 1 drops the first char, a cursor from 2 to 16 drops the char just before it,
            // and any other position truncates to 16. For example, 17 chars with the cursor at 5
            // removes index 4 and leaves the cursor at 4.
            if (pos == 1) {
                pos2 = 0;
                temp = temp.substring(1); //删除光标前一个字符串
            } else if (pos <= 16 && pos > 1) {
                pos2 = pos - 1;
                temp = temp.substring(0, pos2) + temp.substring(pos, temp.length());
            } else {
                temp = temp.substring(0, 16);
                pos2 = 16;
            }

            PasswordEditText.getEditText(editText).setText(temp);
            // Places the cursor at pos2, or at the end of the text if pos2 is beyond it.
            PasswordEditText.getEditText(editText).setSelection(temp.length() < pos2 ? temp.length() : pos2);
            ToastUtils.showRedToastRes(PasswordEditText.getContext(editText), R.string.register_password_min_error);
        }

        if (!PasswordEditText.isToggleHidden(editText)) {
            // Unless the toggle is hidden, it shows only while there is text.
            PasswordEditText.getToggleContainer(editText).setVisibility(TextUtils.isEmpty(temp) ? View.GONE : View.VISIBLE);
        }

        // Uses the corrected temp, not the original s, so the delete button matches what is left
        // in the field.
        PasswordEditText.getDeleteButton(editText).setVisibility(temp.length() > 0 && PasswordEditText.getEditText(editText).isFocused() ? View.VISIBLE : View.GONE);

        if (PasswordEditText.getTextChangeListener(editText) != null) {
            PasswordEditText.getTextChangeListener(editText).onTextChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
