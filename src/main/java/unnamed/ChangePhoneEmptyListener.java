/*
 * On every text change, asks ChangePhoneActivity to recompute whether submit is enabled; unlike
 * the password listeners, it makes no empty check here.
 */
package unnamed;

import com.renvozo.shanliao.app.settings.activity.ChangePhoneActivity;

public class ChangePhoneEmptyListener implements TextChangeListener {

    final ChangePhoneActivity activity;

    public ChangePhoneEmptyListener(final ChangePhoneActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onTextChanged() {
        ChangePhoneActivity.refreshSubmitState(activity);
    }
}
