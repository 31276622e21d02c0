/*
 * Toggles a role's selection in RpCircleRoleAdapter when its checkbox is tapped, caps the number
 * selected at the adapter's maxCount, and tells the selection listener the new count.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import com.prirara.msg.relation.entity.RoleEntity;
import com.renvozo.shanliao.R;

class RoleCheckClickListener implements View.OnClickListener {
    final RpCircleRoleAdapter owner;
    final RoleEntity role;
    final int position;

    RoleCheckClickListener(RpCircleRoleAdapter adapter, RoleEntity role, int position) {
        owner = adapter;
        this.role = role;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        CompoundButton cb = (CompoundButton) view;
        int roleId = role.getRoleId();
        // By the time onClick runs, the CompoundButton has already toggled, so isChecked reports
        // the new state. With maxCount 3 and three roles selected, checking a fourth shows the
        // limit toast and unchecks it, while unchecking a selected one falls through to removal.
        if (cb.isChecked() && owner.selectedRoles.size() >= owner.maxCount) {
            ToastUtils.showGrayToast(owner.context, String.format(owner.context.getString(R.string.rp_circle_role_invited_limit_tips), Integer.valueOf(owner.maxCount)));
            cb.setChecked(false);
        } else {
            // Membership in selectedRoles, not the checkbox state, decides whether this tap adds
            // or removes the role; the checkbox is then forced to match.
            if (!owner.selectedRoles.containsKey(roleId)) {
                cb.setChecked(true);
                owner.selectedRoles.put(roleId, role);
                if (owner.selectionListener != null) {
                    owner.selectionListener.onRoleSelected(owner.selectedRoles.size(), role, position);
                }
                owner.selectedButtons.put(roleId, cb);
            } else {
                cb.setChecked(false);
                owner.selectedRoles.remove(roleId);
                if (owner.selectionListener != null) {
                    owner.selectionListener.onRoleDeselected(owner.selectedRoles.size(), role, position);
                }
            }
        }
    }
}
