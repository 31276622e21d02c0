/*
 * Click handler held by the new-friends screen that hands each click to
 * NewFriendsActivity.navigateToMain with the held activity; the clicked view is not used.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.contact.activity.NewFriendsActivity;

public class NewFriendsNavigateClickListener implements View.OnClickListener {
    final NewFriendsActivity activity;

    public NewFriendsNavigateClickListener(NewFriendsActivity newFriendsActivity) {
        this.activity = newFriendsActivity;
    }

    public void onClick(View view) {
        NewFriendsActivity.navigateToMain(this.activity);
    }
}
