/*
 * Fully leaves search mode on click: it empties and unfocuses the search input, hides the clear
 * button and the no-results view, then collapses search.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.broastcastchat.activity.ChooseContactsActivity;

public class ClearSearchClickListener implements View.OnClickListener {
    final ChooseContactsActivity activity;


    public ClearSearchClickListener(ChooseContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The text is cleared before focus is dropped, so the focus listener sees an empty input
        // and also resets the search state.
        ChooseContactsActivity.getSearchInput(activity).getText().clear();
        ChooseContactsActivity.getSearchInput(activity).clearFocus();
        ChooseContactsActivity.getSearchClearButton(activity).setVisibility(View.GONE);
        ChooseContactsActivity.getSearchEmptyView(activity).setVisibility(View.GONE);
        ChooseContactsActivity.collapseSearch(activity);
    }
}
