/*
 * Click handler that flips a password field between masked and plain text. It swaps the
 * transformation method and icon according to the current flag, puts the cursor back where it was
 * before the swap, and then inverts the flag.
 */
package unnamed;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.PasswordEditText;

public class PasswordVisibilityToggle implements View.OnClickListener {

    final PasswordEditText editText;

    public PasswordVisibilityToggle(PasswordEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        // The cursor position is read before the transformation changes so it can be restored
        // afterwards.
        int pos = PasswordEditText.getEditText(editText).getSelectionStart();

        // If the text is currently shown, it is masked and the pressed icon is set. If it is
        // masked, it is shown in plain text with the normal icon.
        if (PasswordEditText.isPasswordVisible(editText)) {
            PasswordEditText.getEditText(editText).setTransformationMethod(PasswordTransformationMethod.getInstance());
            PasswordEditText.getToggleIcon(editText).setImageResource(R.drawable.view_password_pressed);
        } else {
            PasswordEditText.getEditText(editText).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            PasswordEditText.getToggleIcon(editText).setImageResource(R.drawable.view_password_normal);
        }

        PasswordEditText.getEditText(editText).setSelection(pos);
        // The flag is flipped last so the branch above reads the state from before the click.
        PasswordEditText.setPasswordVisible(editText, !PasswordEditText.isPasswordVisible(editText));
    }
}
