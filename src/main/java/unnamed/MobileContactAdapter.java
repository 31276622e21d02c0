/*
 * Shows ContactEntity rows through ContactListAdapter, which keeps them as UserEntity values for
 * its letter index. The constructor and updateData both copy the given list before handing it on,
 * so later changes to the caller's list do not reach the adapter. getView casts each item back to
 * ContactEntity, which holds because contacts only ever enter as ContactEntity.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirara.msg.db.entity.ContactEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone contacts with their name and number, indexed by letter like the friend list.
 */
public class MobileContactAdapter extends ContactListAdapter {
    final int layoutRes;

    public MobileContactAdapter(Context context, int layoutRes, List<ContactEntity> contacts) {
        super(context, new ArrayList<UserEntity>(contacts));
        this.layoutRes = layoutRes;
    }

    public void updateData(List<ContactEntity> contacts) {
        replaceUsers(new ArrayList<UserEntity>(contacts));
    }

    public void setData(List<ContactEntity> contacts) {
        updateData(contacts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and only its name and phone texts are rewritten.
        if (convertView == null) {
            convertView = inflater.inflate(layoutRes, parent, false);
        }
        ContactEntity contact = (ContactEntity) getUser(position);
        ((TextView) convertView.findViewById(R.id.row_mobile_contact_name_tv)).setText(contact.getAlias());
        ((TextView) convertView.findViewById(R.id.row_mobile_contact_phone_tv)).setText(contact.getPhone());
        return convertView;
    }
}
