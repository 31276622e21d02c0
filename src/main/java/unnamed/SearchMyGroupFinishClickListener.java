/*
 * Click handler that finishes the held SearchMyGroupActivity; it does the same as the back handler
 * and likewise ignores the clicked view.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.contact.activity.SearchMyGroupActivity;

public class SearchMyGroupFinishClickListener implements View.OnClickListener {
    final SearchMyGroupActivity activity;

    public SearchMyGroupFinishClickListener(SearchMyGroupActivity searchMyGroupActivity) {
        this.activity = searchMyGroupActivity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
