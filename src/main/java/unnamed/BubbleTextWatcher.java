/*
 * Watches the bubble chat input field and keeps the fragment's input state current. On each edit
 * it reports when typing starts, records whether the text holds a URL and whether it is long, and
 * turns send mode on. It also undoes any insertion that pushes the text past a byte limit and
 * shows a warning toast. afterTextChanged turns send mode off again when only whitespace is left.
 * All of this state lives in the fragment and is reached through its static accessors.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.renvozo.common.UrlMatchUtils;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.input.fragment.BubbleChatInputFragment;

public class BubbleTextWatcher implements TextWatcher {
    final BubbleChatInputFragment fragment;

    public BubbleTextWatcher(BubbleChatInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Text replacing the whole empty field, for example a first keystroke or a paste into
        // empty, tells the presenter that typing started.
        if (charSequence.length() == count && before == 0) {
            BubbleChatInputFragment.getPresenter(fragment).onTyping();
        }
        // This runs on every change, deletions included, so the URL flag clears once the URL is
        // removed.
        BubbleChatInputFragment.setContainsUrl(fragment, UrlMatchUtils.containsUrl(charSequence));
        String str = charSequence.toString();
        int length = str.length();
        // length counts chars, while length1 counts bytes in the platform default charset, so a
        // multibyte character weighs more than one unit against the limits below.
        int length1 = str.getBytes().length;
        if (!TextUtils.isEmpty(str) && str.length() > 0) {
            // The long-text flag is set above 174 bytes. For example, 59 three-byte characters
            // make 177 bytes and set it, while 58 make 174 and leave it false.
            BubbleChatInputFragment.setLongText(fragment, charSequence.toString().getBytes().length > 174);
            // Any non-empty text, even whitespace, turns send mode on here; afterTextChanged may
            // turn it off again.
            BubbleChatInputFragment.applySendMode(fragment, true);
            // Only insertions are undone. before == 0 is a pure insert, and count > before is a
            // replacement that grew the text. Deletions pass even when the text is still over 1740
            // bytes.
            if (length1 > 1740 && ((before == 0) || (before > 0 && count > before))) {

                // A single inserted character is removed with a backward delete from the editor's
                // cursor.
                if (count == 1) {
                    EmojiconEditor.deleteBackward(BubbleChatInputFragment.getInputEditText(fragment));
                } else if (start == length - count) {
                    // setText calls this watcher again. In that nested call before is the old
                    // length and count is the new, shorter one, so no second trim happens.
                    BubbleChatInputFragment.getInputEditText(fragment).setText(str.substring(0, start));
                    if (BubbleChatInputFragment.getInputEditText(fragment).getText() != null && BubbleChatInputFragment.getInputEditText(fragment).getText().length() > 0) {
                        // setText moves the cursor, so it is put back where the insertion began.
                        // The length check skips this when the field ended up empty.
                        BubbleChatInputFragment.getInputEditText(fragment).setSelection(start);
                    }
                } else if (start == 0) {
                    BubbleChatInputFragment.getInputEditText(fragment).setText(str.substring(count, length));
                    if (BubbleChatInputFragment.getInputEditText(fragment).getText() != null && BubbleChatInputFragment.getInputEditText(fragment).getText().length() > 0) {
                        BubbleChatInputFragment.getInputEditText(fragment).setSelection(start);
                    }
                } else {
                    // A middle insertion is spliced out by joining the text before start with the
                    // text after start + count.
                    String hefore = str.substring(0, start);
                    String after = str.substring(start + count, length);
                    BubbleChatInputFragment.getInputEditText(fragment).setText(hefore + after);
                    if (BubbleChatInputFragment.getInputEditText(fragment).getText() != null && BubbleChatInputFragment.getInputEditText(fragment).getText().length() > 0) {
                        BubbleChatInputFragment.getInputEditText(fragment).setSelection(start);
                    }
                }
                ToastUtils.showGrayToast(fragment.getActivity(), fragment.getActivity().getString(R.string.typing_warning));


            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs after onTextChanged, so for whitespace-only text it overrides the send mode
        // that onTextChanged just switched on.
        if (s.toString().trim().length() == 0) {
            BubbleChatInputFragment.applySendMode(fragment, false);
        }
    }
}
