/*
 * Click handler for an entry view in the search activity's selected-members container. It removes
 * the clicked view and deselects its member unless the bound name view's text equals the current
 * user's display name.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.app.chat.groupchat.activity.SearchContactToCreateGroupActivity;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

public class SelectedMemberRemoveListener implements View.OnClickListener {
    final SearchContactToCreateGroupActivity activity;
    final EmojiconTextView nameView;
    final UserEntity member;

    public SelectedMemberRemoveListener(SearchContactToCreateGroupActivity activity, EmojiconTextView nameView, UserEntity member) {
        this.activity = activity;
        this.nameView = nameView;
        this.member = member;
    }

    @Override
    public void onClick(View view) {
        // The check compares displayed text, so any member shown under the current user's display
        // name cannot be removed here either.
        if (!this.nameView.getText().toString().equals(UserManager.getInstance().getDisplayName())) {
            // The clicked view itself is removed, so the listener belongs on a direct child of the
            // container.
            SearchContactToCreateGroupActivity.getSelectedContainer(this.activity).removeView(view);
            SearchContactToCreateGroupActivity.updateSelection(this.activity, this.member, false);
        }
    }
}
