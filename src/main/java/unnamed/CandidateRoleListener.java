/*
 * Copies choices made in the candidate role list into the invited-roles strip. Each selection adds
 * the role and each deselection removes it; both scroll the strip to the given index and refresh
 * the finish button's state and count.
 */
package unnamed;

import com.prirara.msg.relation.entity.RoleEntity;

class CandidateRoleListener implements RpCircleRoleAdapter.OnRoleSelectionListener {
    final RoleInviteFragment fragment;

    CandidateRoleListener(RoleInviteFragment owner) {
        fragment = owner;
    }

    @Override
    public void onRoleSelected(int selectionCount, RoleEntity roleEntity, int index) {
        fragment.invitedAdapter.addRole(roleEntity);
        fragment.roleRecyclerView.scrollToPosition(index);
        fragment.updateFinishButton(selectionCount);
        fragment.updateFinishText(selectionCount);
    }

    @Override
    public void onRoleDeselected(int selectionCount, RoleEntity roleEntity, int index) {
        fragment.invitedAdapter.removeRole(roleEntity, index);
        fragment.roleRecyclerView.scrollToPosition(index);
        fragment.updateFinishButton(selectionCount);
        fragment.updateFinishText(selectionCount);
    }
}
