package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.contact.activity.NewFriendsActivity;

/**
 * Holds the user id captured when the view was bound, so each row's button acts on its own user.
 */
public class NewFriendsUserClickListener implements View.OnClickListener {
    final long userId;
    final NewFriendsActivity activity;

    public NewFriendsUserClickListener(NewFriendsActivity newFriendsActivity, long j) {
        this.activity = newFriendsActivity;
        this.userId = j;
    }

    public void onClick(View view) {
        FriendManager.getInstance().acceptInvitation(this.userId);
        // Refreshes after the local delete so the pending list drops the handled request.
        NewFriendsActivity.refreshPending(this.activity);
    }
}
