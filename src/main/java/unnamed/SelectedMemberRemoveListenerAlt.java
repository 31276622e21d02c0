/*
 * Click handler for an entry view in the contact selection activity's selected-members container.
 * It removes the clicked view and deselects its member unless the bound name view's text equals
 * the current user's display name.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.app.chat.groupchat.activity.SelectContactsToCreateGroupActivity;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

public class SelectedMemberRemoveListenerAlt implements View.OnClickListener {
    final SelectContactsToCreateGroupActivity activity;
    final EmojiconTextView nameView;
    final UserEntity member;

    public SelectedMemberRemoveListenerAlt(SelectContactsToCreateGroupActivity activity, EmojiconTextView nameView, UserEntity member) {
        this.activity = activity;
        this.nameView = nameView;
        this.member = member;
    }

    @Override
    public void onClick(View view) {
        // The guard compares displayed text, so any member shown under the current user's display
        // name also stays selected.
        if (!this.nameView.getText().toString().equals(UserManager.getInstance().getDisplayName())) {
            // The clicked view is what gets removed, so this listener must sit on a direct child
            // of the container.
            SelectContactsToCreateGroupActivity.getSelectedContainer(this.activity).removeView(view);
            SelectContactsToCreateGroupActivity.updateSelection(this.activity, this.member, false);
        }
    }
}
