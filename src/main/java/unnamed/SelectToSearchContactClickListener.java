/*
 * Throttled click handler that starts the search screen for a result with request code 1050 and
 * passes the current selected contacts as a serializable extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.chat.groupchat.activity.SearchContactToCreateGroupActivity;
import com.renvozo.shanliao.app.chat.groupchat.activity.SelectContactsToCreateGroupActivity;

import java.io.Serializable;

public class SelectToSearchContactClickListener extends ThrottledClickListener {
    final SelectContactsToCreateGroupActivity activity;

    public SelectToSearchContactClickListener(SelectContactsToCreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        Intent intent = new Intent(SelectContactsToCreateGroupActivity.getContext(this.activity), SearchContactToCreateGroupActivity.class);
        // The cast needs the selected-contacts list to be Serializable, and its elements must be
        // serializable too for the extra to be written.
        intent.putExtra("intent_selected_contacts", (Serializable) SelectContactsToCreateGroupActivity.getSelectedContacts(this.activity));
        this.activity.startActivityForResult(intent, 1050);
    }
}
