/*
 * Click handler holding the add-friends activity given at construction; any click on its view
 * finishes that activity, closing the screen.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.contact.addfriends.activity.AddFriendsActivity;

public class CloseClickListener2 implements View.OnClickListener {

    final AddFriendsActivity activity;

    public CloseClickListener2(AddFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
