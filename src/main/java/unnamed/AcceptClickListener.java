/*
 * Handles a tap on a notification's accept button. When the adapter has an accept listener, it
 * first parks the entity in the adapter's pendingEntities under the id, so a later
 * updateEntityState call with that id can find it. It then reports the id and user.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.message.entity.RpCircleMessageEntity;
import com.prirara.msg.relation.entity.UserEntity;

class AcceptClickListener implements View.OnClickListener {
    final RpCircleNotificationAdapter owner;
    final long entityId;
    final RpCircleMessageEntity entity;
    final UserEntity user;

    AcceptClickListener(RpCircleNotificationAdapter adapter, long id, RpCircleMessageEntity entity, UserEntity user) {
        owner = adapter;
        entityId = id;
        this.entity = entity;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        if (owner.acceptListener != null) {
            owner.pendingEntities.put(entityId, entity);
            owner.acceptListener.accept(entityId, user);
        }
    }
}
