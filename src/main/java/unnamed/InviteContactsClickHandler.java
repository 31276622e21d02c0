/*
 * Opens the contact search screen from the invite screen and waits for its result under request
 * code 1050. It hands over both the current selection and the existing group members as intent
 * extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.chat.groupchat.activity.InviteContactsToGroupActivity;
import com.renvozo.shanliao.app.chat.groupchat.activity.SearchContactToCreateGroupActivity;

import java.io.Serializable;

/**
 * Opens the SearchContactToCreateGroupActivity with the selected contacts
 * and the current group members
 */
public class InviteContactsClickHandler extends ThrottledClickListener {

    final InviteContactsToGroupActivity activity;

    public InviteContactsClickHandler(InviteContactsToGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        Intent intent = new Intent(
                InviteContactsToGroupActivity.getContext(activity),
                SearchContactToCreateGroupActivity.class
        );
        // Both casts require the returned lists to implement Serializable; otherwise a
        // ClassCastException is thrown when the view is clicked.
        intent.putExtra(
                "intent_selected_contacts",
                (Serializable) InviteContactsToGroupActivity.getSelectedUsers(activity)
        );
        intent.putExtra(
                "intent_group_member",
                (Serializable) InviteContactsToGroupActivity.getGroupMembers(activity)
        );
        activity.startActivityForResult(intent, 1050);
    }
}
