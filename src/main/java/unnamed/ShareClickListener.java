/*
 * Click handler that records a statistics event and opens the share screen for the current user,
 * with a slide-up transition. It gathers the user's peer name, role name, user name, avatar value
 * and a random colour from UserManager, PeerNames and AvatarColor, and passes them as intent
 * extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.prirara.msg.relation.entity.PeerEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.contact.addfriends.activity.AddFriendsActivity;
import com.renvozo.shanliao.app.share.ShareWheeActivity;

public class ShareClickListener implements View.OnClickListener {

    final AddFriendsActivity activity;

    public ShareClickListener(AddFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        StatisticsReporter.reportAddFriendIconClick("分享闪聊号给朋友");
        Intent intent = new Intent(AddFriendsActivity.getContext(activity), ShareWheeActivity.class);
        String nickname = PeerNames.getPeerName((PeerEntity) UserManager.getInstance().toUserEntity());
        String phoneNumber = UserManager.getInstance().getUserName();
        String roleName = PeerNames.getUserAvatar(UserManager.getInstance().toUserEntity());

        intent.putExtra("mode", 1);
        intent.putExtra("nickname", nickname);
        intent.putExtra("role_name", UserManager.getInstance().getRoleName());
        intent.putExtra("whee_account", phoneNumber);
        // The "avatar" extra is filled with the value from getUserAvatar.
        intent.putExtra("avatar", roleName);
        // A new random colour is picked on every click.
        intent.putExtra("lucky_color", AvatarColor.random().getColor());
        activity.startActivity(intent);
        // Called right after startActivity so the new screen uses the push-up animations instead
        // of the default ones.
        activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }
}
