/*
 * Handles a tap on a row's confirm button in the cp list. When the row is idle and the device is
 * online, it does one of two things: if a stored message exists for that user it opens a chat, and
 * otherwise it sends a pairing request. When offline it only shows a toast. The adapter supplies
 * the Context, and the entity and role are the ones bound to the row when it was last drawn.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.relation.entity.RoleEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.chat.activity.ChatActivity;
import com.renvozo.shanliao.app.home.friends.cp.FindCpEntity;

class CpConfirmClickListener implements View.OnClickListener {
    final FindCpAdapter adapter;
    final FindCpEntity entity;
    final RoleEntity role;

    CpConfirmClickListener(FindCpAdapter adapter, FindCpEntity entity, RoleEntity role) {
        this.adapter = adapter;
        this.entity = entity;
        this.role = role;
    }

    @Override
    public void onClick(View v) {
        // Only status 0 (idle) acts. Taps on a pending (1) or confirmed (2) row are ignored, so a
        // pending request is not sent twice.
        if(entity.getCpStatus() != 0) {
            return;
        }

        boolean isNetworkOn = NetworkUtils.isNetworkAvailable(adapter.context);
        if(isNetworkOn) {
            long uid = entity.getUid();
            // This local shadows the entity field, so below this.entity is the cp row and entity
            // is the stored message.
            MessageEntity entity = IMMessageManager.getInstance().getValidMessage(uid);
            //判断是否对此用户进行过cp匹配，如进行过，直接进入单聊，否则进行cp匹配的添加请求
            if (null != entity) {
                String bgUrl = entity.getExtraText();
                IMMessageManager.getInstance().requestRemoveRole(uid, role.getRoleId(), bgUrl);
                ChatSession session = SessionManager.getInstance().createSystemSession(uid, this.entity, UserManager.getInstance().toUserEntity(), bgUrl);
                Intent intent = new Intent(adapter.context, ChatActivity.class);
                intent.putExtra("sessionKey", session.getKey());
                intent.putExtra("fromId", session.getPeerEntityId());
                ActivityStack.getInstance().finishAllExceptMain();
                adapter.context.startActivity(intent);
            } else {
                // The row's status is not changed here; it becomes pending or confirmed later,
                // when the presenter's onCpStatusEvent handles a status event for this uid.
                IMMessageManager.getInstance().requestAddRole(uid, role.getRoleId());
                StatisticsReporter.reportFindCpAct("戳一下");
            }
        }else {
            ToastUtils.showGrayToastRes(adapter.context, R.string.common_network_disable);
        }
    }
}
