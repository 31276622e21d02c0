/*
 * Opens MyRpCirclesActivity from the circles row of the contacts header, with the owning
 * ContactsFragment's activity as the Intent context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.contact.rpcircles.activity.MyRpCirclesActivity;

class MyRpCirclesClickListener implements View.OnClickListener {
	 final ContactsFragment fragment;

	MyRpCirclesClickListener(ContactsFragment contactsFragment) {
		fragment = contactsFragment;
	}

	@Override
	public void onClick(View v) {
		//我的红包圈
		final Intent i = new Intent(fragment.getActivity(), MyRpCirclesActivity.class);
		fragment.startActivity(i);
	}
}
