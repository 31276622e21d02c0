/*
 * Throttled click handler that opens the my-groups screen from the contact selection activity and
 * adds a boolean extra marking the launch as coming from group creation.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.chat.groupchat.activity.SelectContactsToCreateGroupActivity;
import com.renvozo.shanliao.app.contact.activity.MyGroupActivity;

public class MyGroupOpenClickListener extends ThrottledClickListener {
    final SelectContactsToCreateGroupActivity activity;

    public MyGroupOpenClickListener(SelectContactsToCreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        Intent intent = new Intent(SelectContactsToCreateGroupActivity.getContext(this.activity), MyGroupActivity.class);
        // setFlags replaces any existing flags with this fixed combined value instead of adding to
        // them.
        intent.setFlags(872415232);
        intent.putExtra("intent_from_create_group", true);
        this.activity.startActivity(intent);
    }
}
