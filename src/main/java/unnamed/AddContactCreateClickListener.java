/*
 * Hands the tap to AddContactActivity.back along with the tapped view, and back decides what
 * leaving involves.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.contact.activity.AddContactActivity;

/**
 * Top bar back button: leaves the screen.
 */
public class AddContactCreateClickListener implements View.OnClickListener {
    final AddContactActivity activity;

    public AddContactCreateClickListener(AddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.back(v);
    }
}
