/*
 * Toggles a search result's checkbox and the activity's selection when a row is tapped. It
 * silently ignores existing group members, and ignores the current user when there is no member
 * list. It refuses new picks beyond the activity's maximum with a toast. The checkbox is reached
 * through a fixed layout: the third child of the row's second child.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.chat.groupchat.activity.SearchContactToCreateGroupActivity;

public class SearchContactItemClickListener implements AdapterView.OnItemClickListener {
    final SearchContactToCreateGroupActivity activity;

    public SearchContactItemClickListener(SearchContactToCreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RelativeLayout content = (RelativeLayout) ((LinearLayout) view).getChildAt(1);
        // The row id, cast to int, indexes the candidate list for these checks, while the entry
        // passed to updateSelection is taken by position.
        long userId = ((UserEntity) SearchContactToCreateGroupActivity.getCandidates(this.activity).get((int) id)).getPeerId();
        int size;
        // With a group member list, a match on any member's peer id ends the tap; without one,
        // only the current user's id does.
        if (SearchContactToCreateGroupActivity.getGroupMembers(this.activity) != null) {
            size = SearchContactToCreateGroupActivity.getGroupMembers(this.activity).size();
            for (int i = 0; i < size; i++) {
                if (userId == ((UserEntity) SearchContactToCreateGroupActivity.getGroupMembers(this.activity).get(i)).getPeerId()) {
                    return;
                }
            }
        } else if (userId == UserManager.getInstance().getUserId()) {
            return;
        }
        CheckBox checkBox = (CheckBox) content.getChildAt(2);
        boolean isChecked = checkBox.isChecked();
        // Unchecking is always allowed, and checking needs room; e.g. with a maximum of 5 and 5
        // already selected the tap only shows the limit toast.
        if (isChecked || SearchContactToCreateGroupActivity.getSelectedCount(this.activity) < SearchContactToCreateGroupActivity.getMaxCount(this.activity)) {
            checkBox.setChecked(!isChecked);
            SearchContactToCreateGroupActivity.updateSelection(this.activity, (UserEntity) SearchContactToCreateGroupActivity.getCandidates(this.activity).get(position), !isChecked);
            // Refreshing runs after updateSelection so the redrawn views show the new selection.
            SearchContactToCreateGroupActivity.refreshSelectedViews(this.activity);
            return;
        }
        ToastUtils.showGrayToastRes(SearchContactToCreateGroupActivity.getContext(this.activity), R.string.create_group_max_number_of_member);
    }
}
