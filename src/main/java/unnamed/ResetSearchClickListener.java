/*
 * Empties the search input on click and resets the search state when the input is not focused.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.broastcastchat.activity.ChooseContactsActivity;

public class ResetSearchClickListener implements View.OnClickListener {
    final ChooseContactsActivity activity;

    public ResetSearchClickListener(ChooseContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChooseContactsActivity.getSearchInput(activity).getText().clear();
        // If the input still has focus, the reset is left to the focus listener, which resets once
        // focus leaves an empty input; otherwise the state is reset here.
        if (!ChooseContactsActivity.getSearchInput(activity).hasFocus())
            ChooseContactsActivity.resetSearchState(activity);
    }
}
