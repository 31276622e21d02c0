/*
 * Click handler that opens the contact search screen from the add-friends activity, putting an
 * add_friend_search extra of 2 into the intent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.contact.activity.SearchToAddFriendsActivity;
import com.renvozo.shanliao.app.contact.addfriends.activity.AddFriendsActivity;

public class SearchClickListener2 implements View.OnClickListener {

    final AddFriendsActivity activity;

    public SearchClickListener2(AddFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The intent's context comes from AddFriendsActivity's static getContext, while the start
        // goes through the activity itself.
        Intent intent = new Intent(AddFriendsActivity.getContext(activity), SearchToAddFriendsActivity.class);
        intent.putExtra("add_friend_search", 2);
        activity.startActivity(intent);
    }
}
