/*
 * Text watcher for the group search box that works in onTextChanged: each edit refilters the
 * groups through filterGroupsInternal and toggles the clear button by whether any text remains.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.renvozo.shanliao.app.contact.activity.SearchMyGroupActivity;

public class SearchMyGroupTextWatcher implements TextWatcher {
    final SearchMyGroupActivity activity;

    public SearchMyGroupTextWatcher(SearchMyGroupActivity searchMyGroupActivity) {
        this.activity = searchMyGroupActivity;
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        SearchMyGroupActivity.filterGroupsInternal(this.activity, charSequence);
        // Visibility 0 is View.VISIBLE and 4 is View.INVISIBLE, so a hidden button still holds its
        // place in the layout.
        if (charSequence.length() > 0) {
            SearchMyGroupActivity.getClearButton(this.activity).setVisibility(0);
        } else {
            SearchMyGroupActivity.getClearButton(this.activity).setVisibility(4);
        }
    }

    public void afterTextChanged(Editable editable) {
    }
}
