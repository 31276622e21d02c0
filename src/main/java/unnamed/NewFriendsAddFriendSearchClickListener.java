/*
 * Click handler held by the new-friends screen; each click starts SearchToAddFriendsActivity with
 * the integer extra add_friend_search set to 2, using the held activity as both the context and
 * the launcher.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.contact.activity.NewFriendsActivity;
import com.renvozo.shanliao.app.contact.activity.SearchToAddFriendsActivity;

public class NewFriendsAddFriendSearchClickListener implements View.OnClickListener {
    final NewFriendsActivity activity;

    public NewFriendsAddFriendSearchClickListener(NewFriendsActivity newFriendsActivity) {
        this.activity = newFriendsActivity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.activity, SearchToAddFriendsActivity.class);
        intent.putExtra("add_friend_search", 2);
        this.activity.startActivity(intent);
    }
}
