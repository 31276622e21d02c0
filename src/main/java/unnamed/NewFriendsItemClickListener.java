/*
 * Row click handler for the new-friends request list that opens ProfileActivity for the user
 * behind a request. It drops clicks that CommonUtils.isWithinInterval reports as too close
 * together and converts the list position to an adapter index. It then builds a UserEntity from
 * the GroupInvite at that index, passes it as a Parcelable extra, and turns off the activity's
 * prompt.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.app.contact.activity.NewFriendsActivity;
import com.renvozo.shanliao.app.profile.ProfileActivity;

public class NewFriendsItemClickListener implements AdapterView.OnItemClickListener {
    final NewFriendsActivity activity;

    public NewFriendsItemClickListener(NewFriendsActivity newFriendsActivity) {
        this.activity = newFriendsActivity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (!CommonUtils.isWithinInterval(500L)) {
            int headerViewsCount = NewFriendsActivity.getListView(this.activity).getHeaderViewsCount();
            // Header rows count toward the list position but not toward the adapter; with one
            // header, a click at position 0 gives -1 and is ignored, and position 3 reads adapter
            // item 2.
            int adapterIndex = i - headerViewsCount;
            if (adapterIndex >= 0) {
                GroupInvite groupInvite = (GroupInvite) NewFriendsActivity.getRequestAdapter(this.activity).getItem(adapterIndex);
                // Each profile field is copied from the GroupInvite getter paired with it here;
                // getIsDestroy is unboxed with intValue, so a null value there throws.
                UserEntity userEntity = new UserEntity(Long.valueOf(groupInvite.getUserId()));
                userEntity.setUserName(groupInvite.getUsername());
                userEntity.setNickName(groupInvite.getNickname());
                userEntity.setAvatar(groupInvite.getAvatar());
                userEntity.setGender(groupInvite.getIsDestroy().intValue());
                userEntity.setSignature(groupInvite.getRoleAvatar());
                userEntity.setBirthday(groupInvite.getRoleDescription());
                userEntity.setBackgroundColor(groupInvite.getRoleId());
                Intent intent = new Intent(this.activity, ProfileActivity.class);
                // The from extra is set to 12 for ProfileActivity to read.
                intent.putExtra("from", 12);
                intent.putExtra("intent_userentity", (Parcelable) userEntity);
                this.activity.startActivity(intent);
                NewFriendsActivity.setPromptEnabled(this.activity, false);
            }
        }
    }
}
