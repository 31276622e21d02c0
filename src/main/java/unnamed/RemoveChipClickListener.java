/*
 * Deletes a contact's chip on click and clears that contact from the selection.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.app.broastcastchat.activity.ChooseContactsActivity;

public class RemoveChipClickListener implements View.OnClickListener {
    final ChooseContactsActivity activity;
    final UserEntity contact;

    public RemoveChipClickListener(ChooseContactsActivity activity, UserEntity contact) {
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        // The view passed to onClick is the chip, so removing it from the container drops it from
        // the screen before the contact is deselected by main name and by entity.
        ChooseContactsActivity.getChipContainer(activity).removeView(v);
        ChooseContactsActivity.setSelectedById(activity, contact.getMainName(), false);
        ChooseContactsActivity.setSelected(activity, contact, false);
    }
}
