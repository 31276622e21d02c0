/*
 * Opens ProfileActivity for the tapped contact row, passing the UserEntity as the
 * "intent_userentity" extra, after header and footer rows have been filtered out.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.app.profile.ProfileActivity;

class ContactItemClickListener3 implements AdapterView.OnItemClickListener {
	 final ContactsFragment fragment;

	ContactItemClickListener3(ContactsFragment contactsFragment) {
		fragment = contactsFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position > 0) {
			final int headerCount = fragment.listView.getHeaderViewsCount();
			final int footerCount = fragment.listView.getFooterViewsCount();
			// Only adapter rows pass this check. Example: with 1 header, 10 contacts and 1 footer,
			// positions 1 to 10 pass because they are below 11, the footer at position 11 does
			// not, and position 3 maps to adapter index 2.
			if (footerCount <= 0 || position < (headerCount + fragment.adapter.getCount() + footerCount - 1)) {
				final UserEntity entity = fragment.adapter.getUser(position - headerCount);
				final Intent i = new Intent(fragment.getActivity(), ProfileActivity.class);
				i.putExtra("intent_userentity", (Parcelable) entity);
				fragment.startActivity(i);
			}
		}
	}
}
