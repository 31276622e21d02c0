/*
 * Text watcher for the add-friend search box that only toggles the clear button, showing it while
 * the field has text and hiding it when the field is empty; unlike the other search watchers, it
 * neither filters nor searches.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.renvozo.shanliao.app.contact.activity.SearchToAddFriendsActivity;

public class SearchToAddFriendsTextWatcher implements TextWatcher {
    final SearchToAddFriendsActivity activity;

    public SearchToAddFriendsTextWatcher(SearchToAddFriendsActivity searchToAddFriendsActivity) {
        this.activity = searchToAddFriendsActivity;
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the hidden button keeps its layout space.
        if (charSequence.length() > 0) {
            SearchToAddFriendsActivity.getClearButton(this.activity).setVisibility(0);
        } else {
            SearchToAddFriendsActivity.getClearButton(this.activity).setVisibility(4);
        }
    }

    public void afterTextChanged(Editable editable) {
    }
}
