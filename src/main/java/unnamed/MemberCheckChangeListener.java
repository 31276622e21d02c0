/*
 * Adapter callback that keeps the member manager's selection UI in step with the adapter. Both
 * callbacks forward the member to the presenter (a click adds it, a selection removes it along
 * with its list position). Each then rewrites the selected-count label with the count the adapter
 * reports, recolours the number in it, and updates the delete button's colour and clickability.
 * Last, each stores the count in selectedCount, which the delete button and dialog read.
 */
package unnamed;

import android.content.res.Resources;

import com.prirara.msg.rpcircle.entity.RpCircleMemberEntity;
import com.renvozo.shanliao.R;

class MemberCheckChangeListener implements RpCircleMemberAdapter.OnMemberActionListener {
    final RpCircleMemberManagerFragment owner;

    MemberCheckChangeListener(RpCircleMemberManagerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onMemberClicked(RpCircleMemberEntity entity, int currentCount) {
        owner.managerPresenter.addMember(entity);

        owner.selectCountText.setText(String.format(owner.getString(R.string.rp_circle_member_manager_select_count_text)
                , currentCount));
        final Resources resText = owner.getResources();
        // Colours from index 3 across as many characters as the count has digits: a count of 12
        // gives end index 5, so characters 3 and 4 are coloured.
        final int selectedEndIndex = 3 + String.valueOf(currentCount).length();
        owner.setSpanColor(3, selectedEndIndex, resText.getColor(R.color.rp_circle_member_manager_del_count_selected_text_color), owner.selectCountText);
        final int selectedColor = resText.getColor(R.color.rp_circle_member_manager_del_selected_text_color);
        final int normalColor = resText.getColor(R.color.rp_circle_member_manager_del_nomal_text_color);
        owner.updateDeleteButton(currentCount, selectedColor, normalColor, owner.deleteButton);
        owner.selectedCount = currentCount;
    }

    @Override
    public void onMemberSelected(RpCircleMemberEntity entity, int position, int currentCount) {
        // Same steps as onMemberClicked, except that the member and its position go to
        // removeMember.
        owner.managerPresenter.removeMember(entity, position);

        owner.selectCountText.setText(String.format(owner.getString(R.string.rp_circle_member_manager_select_count_text)
                , currentCount));
        final Resources resText = owner.getResources();
        final int selectedEndIndex = 3 + String.valueOf(currentCount).length();
        owner.setSpanColor(3, selectedEndIndex, resText.getColor(R.color.rp_circle_member_manager_del_count_selected_text_color), owner.selectCountText);
        final int selectedColor = resText.getColor(R.color.rp_circle_member_manager_del_selected_text_color);
        final int normalColor = resText.getColor(R.color.rp_circle_member_manager_del_nomal_text_color);
        owner.updateDeleteButton(currentCount, selectedColor, normalColor, owner.deleteButton);
        owner.selectedCount = currentCount;
    }
}
