/*
 * Watches the input bar's edit text. Empty or blank text disables send and moves the cursor to the
 * start. Any other text enables send and the random button. When an insertion pushes the text past
 * 54 bytes, the inserted characters are removed and a gray warning toast is shown.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.input.widget.InputBoardCamera;

public class TypingLimitWatcher implements TextWatcher {
    final InputBoardCamera camera;

    public TypingLimitWatcher(InputBoardCamera camera) {
        this.camera = camera;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s) || s.toString().trim().length() <= 0) {
            InputBoardCamera.getInputBar2(this.camera).setSendEnable(false);
            InputBoardCamera.getInputBar2(this.camera).getEditContainer().setSelection(0);
            return;
        }

        InputBoardCamera.getInputBar2(this.camera).setRandomButtonVisible(true);
        InputBoardCamera.getInputBar2(this.camera).setSendEnable(true);
        String text = s.toString();
        int length = text.length();
        // The limit counts bytes from getBytes() in the platform default charset, not characters.
        // It applies only to changes that add text: a pure insert (before 0) or a replacement
        // longer than what it replaced. Deletions never trigger it.
        if (text.getBytes().length > 54 && text.trim().length() > 0 && (before == 0 || (before > 0 && count > before))) {
            // A multi-character insert is removed by rebuilding the text. Example: pasting 5
            // characters at start 10 into 20 characters of result keeps 0..10 and 15..20.
            if (count != 1) {
                // An insert that is the whole text also lands here, so the field is emptied and
                // the selection call is skipped because the text is empty.
                if (start == length - count) {
                    // Each setText call fires this watcher again with the shorter text.
                    InputBoardCamera.getInputBar2(this.camera).getEditContainer().setText(text.substring(0, start));
                    if (InputBoardCamera.getInputBar2(this.camera).getEditContainer().getText() != null
                            && InputBoardCamera.getInputBar2(this.camera).getEditContainer().getText().length() > 0) {
                        InputBoardCamera.getInputBar2(this.camera).getEditContainer().setSelection(start);
                    }
                } else if (start == 0) {
                    InputBoardCamera.getInputBar2(this.camera).getEditContainer()
                            .setText(text.substring(count, length));
                    if (InputBoardCamera.getInputBar2(this.camera).getEditContainer().getText() != null
                            && InputBoardCamera.getInputBar2(this.camera).getEditContainer().getText().length() > 0) {
                        InputBoardCamera.getInputBar2(this.camera).getEditContainer().setSelection(start);
                    }
                } else {
                    text = text.substring(0, start) + text.substring(start + count, length);
                    InputBoardCamera.getInputBar2(this.camera).getEditContainer().setText(text);
                    if (InputBoardCamera.getInputBar2(this.camera).getEditContainer().getText() != null
                            && InputBoardCamera.getInputBar2(this.camera).getEditContainer().getText().length() > 0) {
                        InputBoardCamera.getInputBar2(this.camera).getEditContainer().setSelection(start);
                    }
                }
            } else {
                // A single inserted character is handled by EmojiconEditor.deleteBackward on the
                // edit container rather than by rebuilding the text.
                EmojiconEditor.deleteBackward(InputBoardCamera.getInputBar2(this.camera).getEditContainer());
            }

            ToastUtils.showGrayToast(
                    this.camera.getContext(),
                    this.camera.getContext().getString(R.string.typing_warning));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
