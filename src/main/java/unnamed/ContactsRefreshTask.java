/*
 * Runs on the UI thread after the background contact load ends. It closes the loading dialog and
 * binds the loaded peers to the list.
 */
package unnamed;

class ContactsRefreshTask implements Runnable {
    final LoadContactsThread2 loader;

    ContactsRefreshTask(LoadContactsThread2 loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.fragment.dismissDialog();
        loader.fragment.refreshContactList();
    }
}
