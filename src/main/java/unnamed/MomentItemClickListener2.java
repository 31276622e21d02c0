/*
 * Opens the detail screen when a row in the new-message list is tapped. The message at the tapped
 * position decides the path. For a status of 0 it builds a bundle and starts DetailActivity for a
 * result with request code 100. For any other status it shows a deleted-moment toast and removes
 * the message from the fragment.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;
import com.renvozo.shanliao.app.mycircles.details.DetailActivity;

import java.util.ArrayList;
import java.util.List;

class MomentItemClickListener2 implements NewMessageAdapter.OnItemClickListener {
    final NewMessageFragment fragment;

    MomentItemClickListener2(NewMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v, int position, MomentMsgEntity entity) {
        // The row is read again from the fragment's list by position; the entity argument is used
        // only for the comment check below.
        MomentMsgEntity moment = (MomentMsgEntity) fragment.messages.get(position);
        if (moment == null) {
            return;
        }

        if (moment.getMomentStatus() == 0) {
            long momentId = moment.getMomentId();
            long momentUid = moment.getMomentUid();

            Intent intent = new Intent(fragment.context, DetailActivity.class);
            Bundle data = new Bundle();
            data.putBoolean("intent_from_new_msg", true);
            MomentEntity momentEntity = MyCirclesDbManager.getInstance()
                    .getMomentById(momentId);
            // When the moment is cached in the database, it is passed whole as a one-item list at
            // position 0; otherwise only its id and author id are passed.
            if (momentEntity != null) {
                List<MomentEntity> data2 = new ArrayList<>();
                data2.add(momentEntity);
                data.putInt("moment_position", 0);
                data.putParcelableArrayList("moment_list_key", (ArrayList) data2);
            } else {
                data.putInt("moment_position", 0);
                data.putLong("moment_id", momentId);
                data.putLong("moment_user_id", momentUid);
            }

            if (entity.getMomentMsgType() == MomentMsgType.COMMENT && entity.getIsMsgDeleted() == 0) {
                data.putLong("moment_comment_uid", entity.getSourceId());
            }
            data.putInt("moment_from_type", 1003);
            intent.putExtra("bundle_data", data);
            fragment.startActivityForResult(intent, 100);
        } else {
            ToastUtils.showGrayToastRes(fragment.context, R.string.mycircle_newmessage_moment_deleted);
            fragment.removeMessage(moment);
        }
    }
}
