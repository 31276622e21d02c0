/*
 * Text watcher for the contact search box that acts only in onTextChanged: it reapplies the
 * activity's filter with the new text and shows the clear button only while text is present.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.renvozo.shanliao.app.contact.activity.SearchContactActivity;

public class SearchContactTextWatcher implements TextWatcher {
    final SearchContactActivity activity;

    public SearchContactTextWatcher(SearchContactActivity searchContactActivity) {
        this.activity = searchContactActivity;
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        SearchContactActivity.applyFilter(this.activity, charSequence);
        // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the button keeps its layout space when
        // hidden.
        SearchContactActivity.getClearButton(this.activity).setVisibility(charSequence.length() > 0 ? 0 : 4);
    }

    public void afterTextChanged(Editable editable) {
    }
}
