/*
 * Keeps VerifyMessageView's input to at most six characters by removing one character whenever the
 * text grows past six. Which character goes depends on the cursor position. The view's text-change
 * listener is told after every change. Setting the shortened text can call this watcher again, and
 * the second pass then passes the length check.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.renvozo.shanliao.widget.VerifyMessageView;

public class VerifyMessageTextWatcher implements TextWatcher {
    final VerifyMessageView view;

    public VerifyMessageTextWatcher(VerifyMessageView view) {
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
        if (temp.length() > 6) {
            int selectionEnd = VerifyMessageView.getMessageInput(view).getSelectionEnd();
            // With the cursor after the first character, the first character is dropped and the
            // cursor moves to the start.
            if (selectionEnd == 1) {
                temp = temp.substring(1);
                selectionEnd = 0;
            } else if (selectionEnd > 6 || selectionEnd <= 1) {
                temp = temp.substring(0, 6);
                selectionEnd = 6;
            } else {
                // Otherwise the character just before the cursor is removed; e.g. cursor 3 in
                // abcdefg gives abdefg with the cursor at 2.
                temp = temp.substring(0, selectionEnd - 1) + temp.substring(selectionEnd, temp.length());
                selectionEnd -= 1;
            }
            VerifyMessageView.getMessageInput(view).setText(temp);
            VerifyMessageView.getMessageInput(view).setSelection(selectionEnd);
        }
        if (VerifyMessageView.getTextChangeListener(this.view) != null) {
            VerifyMessageView.getTextChangeListener(this.view).onTextChange();
        }
    }
}
