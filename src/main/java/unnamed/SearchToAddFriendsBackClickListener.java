/*
 * Click handler that closes the add-friend search screen by calling finish on the held
 * SearchToAddFriendsActivity; the clicked view is not consulted.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.contact.activity.SearchToAddFriendsActivity;

public class SearchToAddFriendsBackClickListener implements View.OnClickListener {
    final SearchToAddFriendsActivity activity;

    public SearchToAddFriendsBackClickListener(SearchToAddFriendsActivity searchToAddFriendsActivity) {
        this.activity = searchToAddFriendsActivity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
