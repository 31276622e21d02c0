package unnamed;

import android.view.View;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.app.chat.groupchat.activity.InviteContactsToGroupActivity;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

/**
 * Selected recipient chip click listener
 * Clicking on the chip removes the user from the selected recipients area
 */
public class SelectedContactChipClickListener implements View.OnClickListener {

    final InviteContactsToGroupActivity activity;
    final EmojiconTextView emojiView;
    final UserEntity user;

    public SelectedContactChipClickListener(InviteContactsToGroupActivity activity, EmojiconTextView emojiView, UserEntity user) {
        this.activity = activity;
        this.emojiView = emojiView;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        String userName = UserManager.getInstance().getDisplayName();
        // A chip showing the current user's own display name cannot be removed.
        if (!emojiView.getText().toString().equals(userName)) {
            // Remove the chip and deselect the user
            InviteContactsToGroupActivity.getSelectedContainer(activity).removeView(v);
            InviteContactsToGroupActivity.onSelectionChanged(activity, user, false);
        }
    }
}
