/*
 * Dismiss callback for the reminder dialog of AnonymityIdentityActivity. It closes the dialog,
 * saves identityId as the tag, and looks up the matching identity in the activity's adapter to
 * store its name. It then marks the identity as changed and refreshes the edit hint.
 */
package unnamed;

import com.renvozo.shanliao.app.anonymity.AnonymityIdentityActivity;
import com.renvozo.shanliao.app.anonymity.entity.IdentityEntity;
import com.renvozo.shanliao.app.anonymity.entity.SettingEntity;

/** After the success tip: the picked identity is stored as the tag and the screen is marked changed. */
public class SelectCallback implements RemindDialog.DismissCallback {
    final AnonymityIdentityActivity activity;
    final String identityId;

    public SelectCallback(AnonymityIdentityActivity activity, String identityId) {
        this.activity = activity;
        this.identityId = identityId;
    }

    @Override
    public void onDismiss() {
        activity.dismissDialog();
        SettingEntity.saveTag(identityId);
        Object[] items = AnonymityIdentityActivity.accessIdentityAdapter(activity).getItems();
        // Every item is visited and cast to IdentityEntity, so if two items share the id, the last
        // one's name is stored. A null identityId stores no name but is still saved as the tag.
        for (Object item : items) {
            IdentityEntity entity = (IdentityEntity) item;
            if (identityId != null && identityId.equals(entity.getId())) {
                IdentityPrefs.setTagName(entity.getName());
            }
        }
        AnonymityIdentityActivity.accessSetIdentityChanged(activity, true);
        AnonymityIdentityActivity.accessUpdateEditHint(activity);
    }
}
