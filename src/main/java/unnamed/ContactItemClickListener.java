/*
 * Handles taps on the contact list: a tap on a contact row toggles that contact's selection, while
 * a tap on a header row toggles sending to my circle if multi-send is allowed.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.broastcastchat.activity.ChooseContactsActivity;

public class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseContactsActivity activity;

    public ContactItemClickListener(ChooseContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows come first, so subtracting their count maps the list position to a contact
        // index; with one header, position 0 gives -1 (the header) and position 3 gives contact 2.
        int index = position - ChooseContactsActivity.getListView(activity).getHeaderViewsCount();
        if (index > -1) {
            boolean isItemChecked = ChooseContactsActivity.isItemChecked(activity, view);
            UserEntity contact = (UserEntity) ChooseContactsActivity.getContactList(activity).get(index);
            // The contact's place in the selection order is read before the selection changes, and
            // the row is redrawn with it.
            int order = ChooseContactsActivity.getSelectionIndex(activity, contact);
            ChooseContactsActivity.updateItemView(activity, contact, order, isItemChecked);
            ChooseContactsActivity.setSelectedById(activity, contact.getMainName(), isItemChecked);
            ChooseContactsActivity.setSelected(activity, contact, isItemChecked);
        } else {
            if (ChooseContactsActivity.isMultiSendAllowed(activity)) {
                boolean checked;
                // The new state is the inverse of the checkbox, and it is saved to preferences
                // before the checkbox and flag are set.
                if (!ChooseContactsActivity.getMyCircleCheckBox(activity).isChecked())
                    checked = true;
                else
                    checked = false;
                UserPreferences.setSendMultiSendToMyCircle(UserManager.getInstance().getUserId(), checked);
                ChooseContactsActivity.getMyCircleCheckBox(activity).setChecked(checked);
                ChooseContactsActivity.setMyCircleChecked(activity, checked);
                ChooseContactsActivity.updateSendButton(activity, ChooseContactsActivity.isMyCircleChecked(activity));
            } else {
                // When multi-send is not allowed, the checkbox stays as it is and only a toast is
                // shown.
                ToastUtils.showGrayToastRes(ChooseContactsActivity.getActivityContext(activity), R.string.msg_send_multi_to_mycircle_disable);
            }
        }
    }
}
