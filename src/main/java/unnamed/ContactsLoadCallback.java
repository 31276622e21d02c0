package unnamed;

import com.renvozo.shanliao.app.broastcastchat.activity.ChooseContactsActivity;

/**
 * Relays load success, error and finish to the activity; the loaded object is ignored.
 */
public class ContactsLoadCallback implements ResponseListener {
    final ChooseContactsActivity activity;

    public ContactsLoadCallback(ChooseContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(Object obj) {
        ChooseContactsActivity.onContactsLoaded(activity);
    }

    @Override
    public void onLoadError(ErrorInfo error) {
        ChooseContactsActivity.onContactsLoadError(activity);
    }

    @Override
    public void onLoadFinished() {
        ChooseContactsActivity.onContactsLoadFinished(activity);
    }
}
