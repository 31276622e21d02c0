/*
 * Filters the contact adapter as the search text changes and swaps the cancel control and the hint
 * to match; a filter listener then shows or hides the no-results view.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.renvozo.shanliao.app.broastcastchat.activity.ChooseContactsActivity;

public class SearchTextWatcher implements TextWatcher {
    final ChooseContactsActivity activity;

    public SearchTextWatcher(ChooseContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Until the adapter exists, typing neither filters the list nor changes the cancel and
        // hint views.
        if (ChooseContactsActivity.getAdapter(activity) != null) {
            ChooseContactsActivity.getAdapter(activity).getFilter().filter(s, new SearchFilterListener(this));
            // Non-empty text shows cancel and hides the hint with INVISIBLE, so the hint keeps its
            // layout space; empty text reverses both.
            if (s.length() > 0) {
                ChooseContactsActivity.getSearchCancelView(activity).setVisibility(View.VISIBLE);
                ChooseContactsActivity.getSearchHintView(activity).setVisibility(View.INVISIBLE);
            } else {
                ChooseContactsActivity.getSearchCancelView(activity).setVisibility(View.INVISIBLE);
                ChooseContactsActivity.getSearchHintView(activity).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
