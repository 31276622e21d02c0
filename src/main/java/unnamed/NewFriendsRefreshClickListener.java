/*
 * Click handler held by the new-friends screen whose only action is to call
 * NewFriendsActivity.refreshPendingFromEvent on the held activity, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.contact.activity.NewFriendsActivity;

public class NewFriendsRefreshClickListener implements View.OnClickListener {
    final NewFriendsActivity activity;

    public NewFriendsRefreshClickListener(NewFriendsActivity newFriendsActivity) {
        this.activity = newFriendsActivity;
    }

    public void onClick(View view) {
        NewFriendsActivity.refreshPendingFromEvent(this.activity);
    }
}
