/*
 * Starts MobileContactActivity with an explicit intent. The held AddContactActivity is both the
 * context and the starter, and no extras are passed, so the phone contacts screen gets nothing
 * from this one.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.contact.activity.AddContactActivity;
import com.renvozo.shanliao.app.contact.activity.MobileContactActivity;

/**
 * Opens the phone contacts screen.
 */
public class AddContactMobileClickListener implements View.OnClickListener {
    final AddContactActivity activity;

    public AddContactMobileClickListener(AddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, MobileContactActivity.class));
    }
}
