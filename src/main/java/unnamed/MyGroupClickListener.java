/*
 * Opens MyGroupActivity from the group row of the contacts header, a row that becomes visible only
 * after a load has found at least one group.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.contact.activity.MyGroupActivity;

class MyGroupClickListener implements View.OnClickListener {
	 final ContactsFragment fragment;

	MyGroupClickListener(ContactsFragment contactsFragment) {
		fragment = contactsFragment;
	}

	@Override
	public void onClick(View v) {
		//我的群组
		final Intent i = new Intent(fragment.getActivity(), MyGroupActivity.class);
		fragment.startActivity(i);
	}
}
