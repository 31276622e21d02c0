/*
 * Starts SearchToAddActivity through an explicit intent from the held AddContactActivity, which is
 * both context and starter. The intent carries no extras, so nothing from this screen is handed to
 * the search.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.contact.activity.AddContactActivity;
import com.renvozo.shanliao.app.contact.activity.SearchToAddActivity;

/**
 * Opens the search screen for finding a user to add.
 */
public class AddContactSearchClickListener implements View.OnClickListener {
    final AddContactActivity activity;

    public AddContactSearchClickListener(AddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SearchToAddActivity.class));
    }
}
