/*
 * Text watcher for the search field of SearchToAddActivity that updates two views on each change.
 * It looks only at the current text length and ignores the other arguments.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.contact.activity.SearchToAddActivity;

/**
 * Shows the clear button while there is text and hides the "no result" line on each edit.
 */
public class SearchToAddTextWatcher implements TextWatcher {
    final SearchToAddActivity activity;

    public SearchToAddTextWatcher(SearchToAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // INVISIBLE rather than GONE keeps the clear button's space in the layout, so nothing
        // shifts as text comes and goes.
        activity.findViewById(R.id.contact_mobile_contact_search_clear).setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        // Any edit hides the no-result line, because that line belongs to the previous search.
        activity.findViewById(R.id.add_contact_search_none).setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
