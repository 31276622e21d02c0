/*
 * Click handler that finishes the held SearchContactActivity; it does the same as the back handler
 * and likewise ignores the clicked view.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.contact.activity.SearchContactActivity;

public class SearchContactFinishClickListener implements View.OnClickListener {
    final SearchContactActivity activity;

    public SearchContactFinishClickListener(SearchContactActivity searchContactActivity) {
        this.activity = searchContactActivity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
