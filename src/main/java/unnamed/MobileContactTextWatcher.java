/*
 * Listens to the search field, and on each change sets the clear button's visibility from the new
 * length and refilters through MobileContactActivity.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.renvozo.shanliao.app.contact.activity.MobileContactActivity;

/**
 * Filters the contacts on every keystroke and shows the clear button while there is text.
 */
public class MobileContactTextWatcher implements TextWatcher {
    final MobileContactActivity activity;

    public MobileContactTextWatcher(MobileContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This also runs when the text is cleared in code, so emptying the field hides the button
        // and refilters with an empty query. INVISIBLE keeps the button's space in the layout.
        MobileContactActivity.getClearButton(activity).setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        MobileContactActivity.filterContacts(activity, s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
