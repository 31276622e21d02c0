/*
 * Click handler for the contacts header's add-friend row. It opens AddFriendsActivity, using the
 * owning ContactsFragment's activity as the Intent context and the fragment to start it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.contact.addfriends.activity.AddFriendsActivity;

class AddFriendClickListener implements View.OnClickListener {
	 final ContactsFragment fragment;

	AddFriendClickListener(ContactsFragment contactsFragment) {
		fragment = contactsFragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), AddFriendsActivity.class);
		fragment.startActivity(intent);
	}
}
