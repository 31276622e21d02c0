/*
 * Toggles a contact's selection when a row on the invite screen is tapped. Rows for people already
 * in the group are ignored, and new selections stop at the activity's maximum. Otherwise the row's
 * checkbox flips, the activity is told of the change, and it is asked to refresh its selection
 * display.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prirara.msg.group.entity.GroupMemberEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.chat.groupchat.activity.InviteContactsToGroupActivity;

/**
 * Contact item click listener
 * Toggles selection/deselection of contacts
 */
public class InviteContactItemClickListener implements AdapterView.OnItemClickListener {

    final InviteContactsToGroupActivity activity;

    public InviteContactItemClickListener(InviteContactsToGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Select user
        LinearLayout linearLayout = (LinearLayout) view;
        // Assumes a fixed row layout: child 1 of the row is a RelativeLayout, and its child 2 is
        // the CheckBox. Changing that layout breaks these casts.
        RelativeLayout container = (RelativeLayout) linearLayout.getChildAt(1);
        
        // Check if user is already a member, skip if so
        long peerId = InviteContactsToGroupActivity.getContacts(activity).get((int) id).getPeerId();
        int memberSize = InviteContactsToGroupActivity.getGroupMembers(activity).size();
        
        // A linear scan over the current members; a match returns before the checkbox is touched.
        for (int i = 0; i < memberSize; i++) {
            if (peerId == InviteContactsToGroupActivity.getGroupMembers(activity).get(i).getPeerId()) {
                return; // User is already a group member
            }
        }

        // Toggle checkbox
        CheckBox checkBox = (CheckBox) container.getChildAt(2);
        boolean oldState = checkBox.isChecked();

        // Only a new selection is capped, and unchecking always goes through. For example, with a
        // maximum of 5 and 5 selected, tapping an unchecked row shows the toast, but tapping a
        // checked row unchecks it.
        if (!oldState && InviteContactsToGroupActivity.getSelectedCount(activity) >= InviteContactsToGroupActivity.getMaxCount(activity)) {
            ToastUtils.showGrayToastRes(
                    InviteContactsToGroupActivity.getContext(activity),
                    R.string.create_group_max_number_of_member
            );
        } else {
            boolean newState = !oldState;
            checkBox.setChecked(newState);
            
            InviteContactsToGroupActivity.onSelectionChanged(
                    activity,
                    InviteContactsToGroupActivity.getContacts(activity).get(position),
                    newState
            );
            
            InviteContactsToGroupActivity.notifySelectionChanged(activity);
        }
    }
}
