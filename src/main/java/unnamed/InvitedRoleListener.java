/*
 * Tapping an invited role removes it from the strip and clears its selection in the candidate list
 * by role id, so the two lists stay in step.
 */
package unnamed;

import com.prirara.msg.relation.entity.RoleEntity;

class InvitedRoleListener implements RoleListAdapter3.OnRoleClickListener {
    final RoleInviteFragment fragment;

    InvitedRoleListener(RoleInviteFragment owner) {
        fragment = owner;
    }

    @Override
    public void onRoleClick(int roleCount, RoleEntity roleEntity, int roleIndex) {
        fragment.invitedAdapter.removeRole(roleEntity, roleIndex);
        fragment.candidateAdapter.removeSelection(roleEntity.getRoleId());
        // The count drops by one for the role just removed: a roleCount of 1 gives 0, which
        // disables the finish button.
        fragment.updateFinishButton(roleCount - 1);
        fragment.updateFinishText(roleCount - 1);
    }
}
