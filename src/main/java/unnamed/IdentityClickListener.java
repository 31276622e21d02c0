/*
 * Click handler that holds the AnonymityActivity it belongs to and starts the identity picker from
 * it with startActivityForResult, so the picker's result is delivered to that activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.anonymity.AnonymityActivity;
import com.renvozo.shanliao.app.anonymity.AnonymityIdentityActivity;

/** The identity line opens the identity picker; its result comes back as 2456. */
public class IdentityClickListener implements View.OnClickListener {
    final AnonymityActivity activity;

    public IdentityClickListener(AnonymityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, AnonymityIdentityActivity.class), 2456);
    }
}
