/*
 * Reads a username and a list position from the broadcast and records them in the contact activity
 * as a pending pair. Intents missing either value, or with a negative position, are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvozo.shanliao.app.contact.activity.MobileContactActivity;

/**
 * Takes the "action_request" broadcast a profile opened from the list sends before it changes the
 * friendship, and remembers which row that user sits on so the result can update it.
 */
public class SearchRequestReceiver extends BroadcastReceiver {
    final MobileContactActivity activity;

    public SearchRequestReceiver(MobileContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String username = intent.getStringExtra("username");
        // -1 is the default when no position extra is sent, so the check below drops such intents.
        int position = intent.getIntExtra("position", -1);
        if (username != null && position >= 0) {
            activity.putPendingPosition(username, position);
        }
    }
}
