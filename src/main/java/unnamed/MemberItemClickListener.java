/*
 * Toggles one member's selection when a row or its checkbox is clicked in selection mode. It flips
 * the checkbox, adds or removes the member in the adapter's shared selectedMembers map, and
 * reports the change and the new selection count through notifyMember.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.rpcircle.entity.RpCircleMemberEntity;

class MemberItemClickListener implements View.OnClickListener {
    final RpCircleMemberAdapter outer;
    final Long memberId;
    final RpCircleMemberAdapter.MemberViewHolder holder;
    final RpCircleMemberEntity member;
    final int position;

    MemberItemClickListener(RpCircleMemberAdapter outer, Long memberId, RpCircleMemberAdapter.MemberViewHolder holder, RpCircleMemberEntity member, int position) {
        this.outer = outer;
        this.memberId = memberId;
        this.holder = holder;
        this.member = member;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        if (outer.selectedMembers.containsKey(memberId)) {
            holder.checkBox.setChecked(false);
            outer.selectedMembers.remove(memberId);
            outer.notifyMember(member,position,false,outer.selectedMembers.size());
        } else {
            holder.checkBox.setChecked(true);
            // The add uses member.getMemberId() while the check and removal use the captured
            // memberId; bindHolder passes that same getMemberId() value for both.
            outer.selectedMembers.put(member.getMemberId(), member);
            outer.notifyMember(member,position,true,outer.selectedMembers.size());
        }
    }
}
