/*
 * Filters VerifyPictureView's captcha input in two steps. Text longer than six characters loses
 * one character, chosen by cursor position as in the message watcher. Then any at sign, hash,
 * whitespace, or ASCII or full-width colon is stripped. The view's text-change listener is told
 * last, on every change.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.renvozo.shanliao.widget.VerifyPictureView;

public class VerifyPictureTextWatcher implements TextWatcher {
    final VerifyPictureView view;

    public VerifyPictureTextWatcher(VerifyPictureView view) {
        this.view = view;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String temp = s.toString();
        // Only text longer than six characters is trimmed; shorter input goes straight to the
        // character filter.
        if (temp.length() > 6) {
            int selectionEnd = VerifyPictureView.getCaptchaInput(view).getSelectionEnd();
            String trimmed;
            if (selectionEnd == 1) {
                trimmed = temp.substring(1);
                selectionEnd = 0;
            } else if (selectionEnd > 6 || selectionEnd <= 1) {
                trimmed = temp.substring(0, 6);
                selectionEnd = 6;
            } else {
                // Removes the character before the cursor; e.g. cursor 4 in 1234567 gives 123567
                // with the cursor at 3.
                trimmed = temp.substring(0, selectionEnd - 1) + temp.substring(selectionEnd, temp.length());
                selectionEnd -= 1;
            }
            VerifyPictureView.getCaptchaInput(view).setText(trimmed);
            VerifyPictureView.getCaptchaInput(view).setSelection(selectionEnd);
        }
        // temp still holds the text as it was before trimming, so the filtered text set here is
        // built from that text.
        if (StringUtils.containsMatch(temp, "[@#\\s：:]")) {
            String str = StringUtils.removeMatches(temp, "[@#\\s：:]");
            if (!temp.equals(str)) {
                VerifyPictureView.getCaptchaInput(view).setText(str);
                // The cursor is placed at start, the offset where this edit began.
                VerifyPictureView.getCaptchaInput(view).setSelection(start);
            }
        }
        // The listener is looked up again and called after both rules, whether or not either one
        // changed the text.
        if (VerifyPictureView.getTextChangeListener(this.view) != null) {
            VerifyPictureView.getTextChangeListener(this.view).onTextChange();
        }
    }
}
