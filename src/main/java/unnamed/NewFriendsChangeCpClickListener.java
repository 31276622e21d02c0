/*
 * Click handler held by the new-friends screen that starts ChangeCPActivity and then calls
 * NewFriendsActivity.refreshPendingFromTask on the same activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.contact.activity.NewFriendsActivity;
import com.renvozo.shanliao.app.settings.activity.ChangeCPActivity;

public class NewFriendsChangeCpClickListener implements View.OnClickListener {
    final NewFriendsActivity activity;

    public NewFriendsChangeCpClickListener(NewFriendsActivity newFriendsActivity) {
        this.activity = newFriendsActivity;
    }

    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, ChangeCPActivity.class));
        // startActivity only queues the launch, so this refresh runs before the new screen
        // appears.
        NewFriendsActivity.refreshPendingFromTask(this.activity);
    }
}
