/*
 * Click handler for the reload panel: it hides the panel through the activity's accessor first,
 * then asks the activity to fetch identities again, so a second failure can bring the panel back.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.anonymity.AnonymityIdentityActivity;

/** The reload panel asks for the identity list again. */
public class IdentityReloadClickListener implements View.OnClickListener {
    final AnonymityIdentityActivity activity;

    public IdentityReloadClickListener(AnonymityIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnonymityIdentityActivity.accessReloadLayout(activity).setVisibility(View.GONE);
        AnonymityIdentityActivity.accessRequestIdentities(activity);
    }
}
