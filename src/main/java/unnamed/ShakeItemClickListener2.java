/*
 * Opens the profile screen for the sender of a tapped shake message, passing a new UserEntity that
 * carries only the sender's peer id and role.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.app.profile.ProfileActivity;

class ShakeItemClickListener2 implements AdapterView.OnItemClickListener {
    final ShakeListFragment owner;

    ShakeItemClickListener2(ShakeListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // List positions count header views first, so with one header, position 1 maps to adapter
        // index 0; a negative index means a header was tapped.
        int index = position - owner.listView.getHeaderViewsCount();
        if (index < 0) {
            return;
        }

        MessageEntity messageEntity = owner.adapter.getMessage(index);

        Intent intent = new Intent(owner.context, ProfileActivity.class);
        UserEntity userInfoEntity = new UserEntity();
        UserEntity userEntity = messageEntity.getFromUser();
        userInfoEntity.setPeerId(userEntity.getPeerId());
        userInfoEntity.setRole(userEntity.getRole());
        // The cast makes the compiler choose the Parcelable overload of putExtra.
        intent.putExtra("intent_userentity", (Parcelable) userInfoEntity);
        owner.startActivity(intent);
        StatisticsReporter.ignoreEvent("进入个人中心");
    }
}
