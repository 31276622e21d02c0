/*
 * Guards the effect text field. Any non-blank text enables send, and whitespace-only text disables
 * it after the change. An insertion that makes the text exceed 90 bytes is undone, and a warning
 * toast is shown.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.renvozo.shanliao.R;

class EffectTextWatcher implements TextWatcher {
    final EffectInputFragment owner;

    EffectTextWatcher(EffectInputFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String str = s.toString();
        int length = str.length();
        // The count is in bytes of the default charset. For example, 31 three-byte characters make
        // 93 bytes and trigger the undo, while 30 make exactly 90 and do not.
        int length1 = str.getBytes().length;
        if (!TextUtils.isEmpty(str) && str.trim().length() > 0) {
            owner.setSendEnabled(true);
            // Only insertions or replacements that grew the text are undone; deletions are never
            // trimmed.
            if (length1 > 90 && ((before == 0) || (before > 0 && count > before))) {

                // A single inserted character is removed with a backward delete from the cursor.
                if (count == 1) {
                    EmojiconEditor.deleteBackward(owner.editText);
                } else if (start == length - count) {
                    // setText calls this watcher again. In that nested call before exceeds count,
                    // so no second trim happens.
                    owner.editText.setText(str.substring(0, start));
                    if (owner.editText.getText() != null && owner.editText.getText().length() > 0) {
                        owner.editText.setSelection(start);
                    }
                } else if (start == 0) {
                    // An insertion at the start is removed by dropping the first count chars.
                    owner.editText.setText(str.substring(count, length));
                    if (owner.editText.getText() != null && owner.editText.getText().length() > 0) {
                        owner.editText.setSelection(start);
                    }
                } else {
                    // A middle insertion is spliced out between start and start + count.
                    String hefore = str.substring(0, start);
                    String after = str.substring(start + count, length);
                    owner.editText.setText(hefore + after);
                    if (owner.editText.getText() != null && owner.editText.getText().length() > 0) {
                        owner.editText.setSelection(start);
                    }
                }
                ToastUtils.showGrayToast(owner.getActivity(), owner.getActivity().getString(R.string.typing_warning));
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs after onTextChanged, so whitespace-only text disables the send button it had
        // just enabled.
        if (s.toString().trim().length() == 0) {
            owner.setSendEnabled(false);
        }
    }
}
