/*
 * Routes the three outcomes of a contact load to the activity: a result goes to the loaded
 * handler, an error to the error handler, and a cancel to the finished handler.
 */
package unnamed;

import com.renvozo.shanliao.app.broastcastchat.activity.ChooseContactsActivity;
import com.tencent.tauth.IUiListener;

public class ContactsLoadCallback implements IUiListener {
    final ChooseContactsActivity activity;

    public ContactsLoadCallback(ChooseContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object obj) {
        ChooseContactsActivity.onContactsLoaded(activity);
    }

    @Override
    public void onError(ErrorInfo error) {
        ChooseContactsActivity.onContactsLoadError(activity);
    }

    @Override
    public void onCancel() {
        ChooseContactsActivity.onContactsLoadFinished(activity);
    }
}
