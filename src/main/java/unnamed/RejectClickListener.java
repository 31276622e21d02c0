/*
 * Handles a tap on a notification's reject button. When a reject listener is set, it parks the
 * entity in pendingEntities under the id and opens the reason dialog. The reject itself is
 * reported only after a reason is chosen, by RejectReasonListener.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.message.entity.RpCircleMessageEntity;
import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;

class RejectClickListener implements View.OnClickListener {
    final RpCircleNotificationAdapter owner;
    final long entityId;
    final RpCircleMessageEntity entity;
    final RoleEntity role;
    final UserEntity user;

    RejectClickListener(RpCircleNotificationAdapter adapter, long id, RpCircleMessageEntity entity, RoleEntity role, UserEntity user) {
        owner = adapter;
        entityId = id;
        this.entity = entity;
        this.role = role;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        if (owner.rejectListener != null) {
            owner.pendingEntities.put(entityId, entity);
            owner.showRejectDialog(entityId, role, user);
        }
    }
}
