package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.chat.activity.ChatSettingsActivity;
import com.renvozo.shanliao.app.chat.groupchat.activity.SelectContactsToCreateGroupActivity;

import java.util.ArrayList;

/**
 * Starts a group chat from the one-to-one chat: the contact picker opens with the user and the
 * peer already chosen.
 */
public class AddMemberClickListener implements View.OnClickListener {
    final ChatSettingsActivity activity;

    public AddMemberClickListener(ChatSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> selected = new ArrayList<>();
        selected.add(UserManager.getInstance().getUserName());
        selected.add(ChatSettingsActivity.getUserEntity(activity).getUserName());
        Intent intent = new Intent(activity, SelectContactsToCreateGroupActivity.class);
        intent.putStringArrayListExtra("intent_selected_contacts", selected);
        activity.startActivity(intent);
    }
}
