/*
 * Runnable that ContactsFragment.loadContacts passes to postTask, and running it calls
 * fetchContacts on that fragment.
 */
package unnamed;

class ContactsLoadTask implements Runnable {
	 final ContactsFragment fragment;

	ContactsLoadTask(ContactsFragment contactsFragment) {
		fragment = contactsFragment;
	}

	@Override
	public void run() {
		fragment.fetchContacts();
	}
}
