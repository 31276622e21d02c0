/*
 * Opens ProfileActivity for a member picked in the manager list. The UserEntity is put in the
 * intent under intent_userentity after a cast to Parcelable, so an entity that does not implement
 * Parcelable throws ClassCastException here. The activity is started from the fragment's context.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcelable;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.app.profile.ProfileActivity;

class MemberProfileClickListener implements RpCircleMemberAdapter.OnUserSelectedListener {
    final RpCircleMemberManagerFragment owner;

    MemberProfileClickListener(RpCircleMemberManagerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onUserSelected(UserEntity entity) {
        Intent profileIntent = new Intent();
        profileIntent.putExtra("intent_userentity", (Parcelable) entity);
        profileIntent.setClass(owner.context, ProfileActivity.class);
        owner.context.startActivity(profileIntent);
    }
}
