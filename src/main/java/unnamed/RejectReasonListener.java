/*
 * Finishes a reject once a reason is picked in the dialog: closes the dialog, reports the reason
 * to StatisticsReporter, then calls the adapter's reject listener with the id, the role id, the
 * peer id and the reason.
 */
package unnamed;

import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;

class RejectReasonListener implements RejectReasonOptionsDialog.OnReasonSelectedListener {
    final RpCircleNotificationAdapter owner;
    final RejectReasonOptionsDialog dialog;
    final long entityId;
    final RoleEntity role;
    final UserEntity user;

    RejectReasonListener(RpCircleNotificationAdapter adapter, RejectReasonOptionsDialog dialog, long entityId, RoleEntity role, UserEntity user) {
        owner = adapter;
        this.dialog = dialog;
        this.entityId = entityId;
        this.role = role;
        this.user = user;
    }

    @Override
    public void onReasonSelected(String selectedReason) {
        dialog.dismiss();
        StatisticsReporter.reportGroupOwnerReject(owner.context, selectedReason);
        owner.rejectListener.reject(entityId, role.getRoleId(), user.getPeerId(), selectedReason);
    }
}
