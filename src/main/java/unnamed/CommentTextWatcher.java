/*
 * Recomputes the send button state on every edit from the whole text, not the changed range; trim
 * drops leading and trailing spaces and control characters, so "   " disables the button while " a
 * " enables it.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Turns the comment send button on while the input holds more than blanks.
 */
class CommentTextWatcher implements TextWatcher {
    final CircleDetailView owner;

    CommentTextWatcher(CircleDetailView owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        owner.setSendEnabled(editable.toString().trim().length() > 0);
    }
}
