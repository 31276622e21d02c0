/*
 * Click handler that closes the group search screen by calling finish on the held
 * SearchMyGroupActivity; the clicked view is not consulted.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.contact.activity.SearchMyGroupActivity;

public class SearchMyGroupBackClickListener implements View.OnClickListener {
    final SearchMyGroupActivity activity;

    public SearchMyGroupBackClickListener(SearchMyGroupActivity searchMyGroupActivity) {
        this.activity = searchMyGroupActivity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
