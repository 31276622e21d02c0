/*
 * Only gaining focus is acted on. Losing focus leaves search mode on, so the cancel button is what
 * ends it.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.contact.activity.MobileContactActivity;

/**
 * Focusing the search field enters search mode.
 */
public class MobileContactFocusListener implements View.OnFocusChangeListener {
    final MobileContactActivity activity;

    public MobileContactFocusListener(MobileContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            MobileContactActivity.enterSearchMode(activity);
        }
    }
}
