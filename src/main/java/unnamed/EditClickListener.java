/*
 * Forwards every click, from whichever view it is set on, to the activity's static
 * accessShowEditDialog accessor, so the activity alone owns the dialog.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.anonymity.AnonymityIdentityActivity;

/** Tapping the identity text opens the dialog for a custom identity. */
public class EditClickListener implements View.OnClickListener {
    final AnonymityIdentityActivity activity;

    public EditClickListener(AnonymityIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnonymityIdentityActivity.accessShowEditDialog(activity);
    }
}
