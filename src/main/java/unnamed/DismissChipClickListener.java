/*
 * Removes a selected contact's chip when it is clicked and deselects that contact.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.app.broastcastchat.activity.ChooseContactsActivity;

public class DismissChipClickListener implements View.OnClickListener {
    final ChooseContactsActivity activity;
    final UserEntity contact;

    public DismissChipClickListener(ChooseContactsActivity activity, UserEntity contact) {
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is the chip itself, so it is removed from the chip container; the
        // contact is then deselected both by main name and by entity.
        ChooseContactsActivity.getChipContainer(activity).removeView(v);
        ChooseContactsActivity.setSelectedById(activity, contact.getMainName(), false);
        ChooseContactsActivity.setSelected(activity, contact, false);
    }
}
