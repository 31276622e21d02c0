/*
 * Click handler that closes the contact search screen by calling finish on the held
 * SearchContactActivity; the clicked view is not consulted.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.contact.activity.SearchContactActivity;

public class SearchContactBackClickListener implements View.OnClickListener {
    final SearchContactActivity activity;

    public SearchContactBackClickListener(SearchContactActivity searchContactActivity) {
        this.activity = searchContactActivity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
