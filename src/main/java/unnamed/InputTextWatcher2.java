/*
 * Keeps the input bar's buttons in step with the post text and caps the text's size. For each
 * change to non-blank text it recomputes the fragment's comment and forward flags, enables send,
 * sets the random button from those flags and undoes any growth that takes the text past 1740
 * bytes. afterTextChanged turns send off for blank text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.renvozo.common.UrlMatchUtils;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment;

public class InputTextWatcher2 implements TextWatcher {
    final PostMomentInputFragment fragment;

    public InputTextWatcher2(PostMomentInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String content = s.toString();
        int length = content.length();
        // Both limits count bytes, not characters; with UTF-8, Android's default charset, a
        // Chinese character is 3 bytes, so 581 of them (1743 bytes) already exceed 1740.
        int byteLen = content.getBytes().length;
        // Blank or whitespace-only text skips every update here, including disabling send, which
        // afterTextChanged does instead.
        if (!TextUtils.isEmpty(content) && content.trim().length() > 0) {
            PostMomentInputFragment.setAllowComment(this.fragment, UrlMatchUtils.containsUrl(s));
            // More than 174 bytes, or a URL (line above), sets a flag that later switches the
            // random button off.
            PostMomentInputFragment.setAllowForward(this.fragment, s.toString().getBytes().length > 174);
            PostMomentInputFragment.getInputBar(this.fragment).setTextIconEnable(false);
            PostMomentInputFragment.getInputBar(this.fragment).setSendEnable(true);
            PostMomentInputFragment.getInputBar(this.fragment).updateButtonAlignment();
            // onTyping fires only for changes that begin at the first character, such as the first
            // keystroke into an empty field.
            if (start == 0 && PostMomentInputFragment.getCallback(this.fragment) != null) {
                PostMomentInputFragment.getCallback(this.fragment).onTyping();
            }
            if (PostMomentInputFragment.isAllowComment(this.fragment) || PostMomentInputFragment.isAllowForward(this.fragment)) {
                PostMomentInputFragment.getInputBar(this.fragment).setRandomEnable(false);
            } else {
                PostMomentInputFragment.getInputBar(this.fragment).setRandomEnable(true);
            }
            // Only growth is undone: before 0 is a pure insertion and count > before is a
            // replacement with longer text, so deletions pass even while the text is over the
            // limit.
            if (byteLen > 1740 && (before == 0 || (before > 0 && count > before))) {
                EditText editBar2 = PostMomentInputFragment.getInputBar(this.fragment).getEditContainer();
                Editable editAble = editBar2.getText();
                // A single inserted character is removed with one backward delete; longer
                // insertions are cut out by rebuilding the text, with the substring chosen by
                // where the insertion sits: end, start or middle.
                if (count == 1) {
                    EmojiconEditor.deleteBackward(editBar2);
                } else if (start == length - count) {
                    // For example, pasting 10 characters at the end of 1000 gives length 1010 and
                    // start 1000, so the text is cut back to 1000 characters with the cursor at
                    // 1000.
                    editBar2.setText(content.substring(0, start));
                    if (editAble != null && editAble.length() > 0) {
                        editBar2.setSelection(start);
                    }
                } else if (start == 0) {
                    editBar2.setText(content.substring(count, length));
                    if (editAble != null && editAble.length() > 0) {
                        editBar2.setSelection(start);
                    }
                } else {
                    // setText runs this watcher again with the shortened text.
                    editBar2.setText(content.substring(0, start) + content.substring(start + count, length));
                    if (editAble != null && editAble.length() > 0) {
                        editBar2.setSelection(start);
                    }
                }
                // The warning toast appears after every undone growth, whichever branch removed
                // it.
                ToastUtils.showGrayToast(PostMomentInputFragment.getHostContext(this.fragment), PostMomentInputFragment.getHostContext(this.fragment).getString(R.string.typing_warning));
            }
        }
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
        if (s.toString().trim().length() == 0) {
            PostMomentInputFragment.getInputBar(this.fragment).setSendEnable(false);
        }
    }
}
