/*
 * Opens SearchContactActivity when the search bar on the contacts screen is tapped, using the
 * owning ContactsFragment's activity as the Intent context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.contact.activity.SearchContactActivity;

class SearchContactClickListener implements View.OnClickListener {
	 final ContactsFragment fragment;

	SearchContactClickListener(ContactsFragment contactsFragment) {
		fragment = contactsFragment;
	}

	@Override
	public void onClick(View v) {
		final Intent i = new Intent(fragment.getActivity(), SearchContactActivity.class);
		fragment.startActivity(i);
	}
}
