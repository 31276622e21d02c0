/*
 * Back button on the contacts top bar. It finishes the hosting activity when
 * ThrottledClickListener passes a click to onThrottledClick.
 */
package unnamed;

import android.view.View;

class ContactsBackClickListener extends ThrottledClickListener {
	 final ContactsFragment fragment;

	ContactsBackClickListener(ContactsFragment contactsFragment) {
		fragment = contactsFragment;
	}

	@Override
	public  void onThrottledClick(View v) {
		fragment.getActivity().finish();
	}
}
