/*
 * Text watcher that refilters the search activity's contacts on every edit and shows the clear
 * button only while the field holds text; the before and after hooks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.renvozo.shanliao.app.chat.groupchat.activity.SearchContactToCreateGroupActivity;

public class SearchTextWatcher2 implements TextWatcher {
    final SearchContactToCreateGroupActivity activity;

    public SearchTextWatcher2(SearchContactToCreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        SearchContactToCreateGroupActivity.filterContacts(this.activity, s);
        // 4 is View.INVISIBLE, so the hidden button keeps its space and the layout does not shift.
        SearchContactToCreateGroupActivity.getClearButton(this.activity).setVisibility(s.length() > 0 ? 0 : 4);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
