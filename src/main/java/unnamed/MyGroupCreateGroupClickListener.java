/*
 * Opens the contact picker for a new group with a true flag under intent_from_my_group; the work
 * runs in onThrottledClick of ThrottledClickListener rather than in onClick.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.chat.groupchat.activity.SelectContactsToCreateGroupActivity;

/**
 * The create-group row at the head of the my-group list: opens contact selection, marked as
 * coming from the my-group screen.
 */
public class MyGroupCreateGroupClickListener extends ThrottledClickListener {
    final Activity activity;

    public MyGroupCreateGroupClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        Intent intent = new Intent(activity, SelectContactsToCreateGroupActivity.class);
        // The started screen gets only this extra set to true; no contacts or group data are
        // passed.
        intent.putExtra("intent_from_my_group", true);
        activity.startActivity(intent);
    }
}
