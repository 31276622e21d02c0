/*
 * Starts AddFriendsActivity from the new-friends screen on each click. The intent carries no
 * extras and the current activity is not finished, so back returns to it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.contact.activity.NewFriendsActivity;
import com.renvozo.shanliao.app.contact.addfriends.activity.AddFriendsActivity;

public class NewFriendsAddClickListener implements View.OnClickListener {
    final NewFriendsActivity activity;

    public NewFriendsAddClickListener(NewFriendsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AddFriendsActivity.class);
        activity.startActivity(intent);
    }
}
