/*
 * Ties the search bar's UI to focus changes on the search input.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.renvozo.shanliao.app.broastcastchat.activity.ChooseContactsActivity;

public class SearchFocusListener implements View.OnFocusChangeListener {
    final ChooseContactsActivity activity;

    public SearchFocusListener(ChooseContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Gaining focus opens the keyboard on the input, shows the clear button and notifies
            // the activity.
            KeyboardUtils.showSoftKeyboard(activity, ChooseContactsActivity.getSearchInput(activity));
            ChooseContactsActivity.getSearchClearButton(activity).setVisibility(View.VISIBLE);
            ChooseContactsActivity.onSearchFocused(activity);
        } else if (TextUtils.isEmpty(ChooseContactsActivity.getSearchInput(activity).getText())) {
            ChooseContactsActivity.resetSearchState(activity);
        }
    }
}
