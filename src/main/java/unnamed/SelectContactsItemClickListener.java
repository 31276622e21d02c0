/*
 * Toggles a contact row's checkbox and the activity's selection on tap. Taps on the current user
 * are ignored. New picks are refused with a toast once the selected count reaches the cap from
 * ReportSpamManager.getMaxMemberCount. The checkbox is found as the third child of the row's
 * second child.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.chat.groupchat.activity.SelectContactsToCreateGroupActivity;

public class SelectContactsItemClickListener implements AdapterView.OnItemClickListener {
    final SelectContactsToCreateGroupActivity activity;

    public SelectContactsItemClickListener(SelectContactsToCreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LinearLayout layout = (LinearLayout) view;
        RelativeLayout content = (RelativeLayout) layout.getChildAt(1);
        // The row id, cast to int, indexes candidates for the self check, while the entry handed
        // to updateSelection is looked up from position below.
        UserEntity self = (UserEntity) SelectContactsToCreateGroupActivity.getCandidates(this.activity).get((int) id);
        long userId = self.getPeerId();
        if (userId != UserManager.getInstance().getUserId()) {
            CheckBox checkBox = (CheckBox) content.getChildAt(2);
            boolean isChecked = checkBox.isChecked();
            // Unchecking needs no room, and checking needs the count below the cap; e.g. with a
            // cap of 3 and 3 selected the tap only shows the limit toast.
            if (isChecked || SelectContactsToCreateGroupActivity.getSelectedCount(this.activity) < ReportSpamManager.getInstance().getMaxMemberCount()) {
                checkBox.setChecked(!isChecked);
                UserEntity user;
                // Outside the my-groups launch the candidate index is position minus one, e.g.
                // position 4 selects candidate 3; from my groups position is used unchanged.
                if (SelectContactsToCreateGroupActivity.isFromMyGroup(this.activity)) {
                    user = (UserEntity) SelectContactsToCreateGroupActivity.getCandidates(this.activity).get(position);
                } else {
                    user = (UserEntity) SelectContactsToCreateGroupActivity.getCandidates(this.activity).get(position - 1);
                }
                SelectContactsToCreateGroupActivity.updateSelection(this.activity, user, !isChecked);
                SelectContactsToCreateGroupActivity.refreshSelectedViews(this.activity);
                return;
            }
            ToastUtils.showGrayToastRes(SelectContactsToCreateGroupActivity.getContext(this.activity), R.string.create_group_max_number_of_member);
        }
    }
}
