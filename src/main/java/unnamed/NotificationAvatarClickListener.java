/*
 * Notification adapter callback that opens ProfileActivity for the user shown in a notification,
 * passing the UserEntity as a Parcelable under intent_userentity.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcelable;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.app.profile.ProfileActivity;

class NotificationAvatarClickListener implements RpCircleNotificationAdapter.OnInviteListener {
    final RpCircleNotificationFragment owner;

    NotificationAvatarClickListener(RpCircleNotificationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void invite(UserEntity entity, int type) {
        Intent profileIntent = new Intent();
        profileIntent.putExtra("intent_userentity", (Parcelable) entity);
        profileIntent.setClass(owner.context, ProfileActivity.class);
        owner.context.startActivity(profileIntent);
        // Only for type 5001 is the visit also reported as a group notice page statistic; every
        // other type just opens the profile.
        if (type == 5001) {
            StatisticsReporter.reportGroupNoticePage("\u8fdb\u5165\u4e2a\u4eba\u4e2d\u5fc3");
        }
    }
}
