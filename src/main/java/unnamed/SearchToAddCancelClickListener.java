/*
 * Click handler for the cancel button of SearchToAddActivity. It hides the soft keyboard through
 * KeyboardUtil and then finishes the activity, in that order.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.contact.activity.SearchToAddActivity;

/**
 * Hides the keyboard and leaves the search screen.
 */
public class SearchToAddCancelClickListener implements View.OnClickListener {
    final SearchToAddActivity activity;

    public SearchToAddCancelClickListener(SearchToAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtil.hideKeyboard(activity);
        activity.finish();
    }
}
