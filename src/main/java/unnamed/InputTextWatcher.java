/*
 * Enforces the comment length limit and keeps the send button and draft in step with the text.
 * onTextChanged records where the latest edit ended. afterTextChanged then deletes any excess just
 * before that point and drops a trailing lone high surrogate. Only when the trimmed text is
 * non-empty does it enable sending and save the draft.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

class InputTextWatcher implements TextWatcher {
	final CircleDetailView owner;
	InputTextWatcher(CircleDetailView view) {
		owner = view;
		lastCursor = 0;
	}

    private int lastCursor;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence str, int cursor, int before, int length) {
        lastCursor = cursor + length;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        int exceeded = owner.countOverLimitChars(editable);
        if (exceeded > 0) {
            // Pasting 5 characters at index 10 sets lastCursor to 15, so an excess of 2 deletes
            // indexes 13 and 14; the delete re-enters this watcher, which then counts nothing
            // over.
            editable.delete(lastCursor - exceeded, lastCursor);
        }
        if (editable.length() - 1 > 0
                && StringUtils.isHighSurrogateAt(editable.toString(),
                editable.length() - 1)) {
            editable.delete(editable.length() - 1, editable.length());

        }
        if (editable.toString().trim().length() > 0) {
            owner.setSendEnabled(true);
            owner.getPresenter().saveDraft(editable.toString());
        } else {
            owner.setSendEnabled(false);
        }
    }
}
