/*
 * Click handler that closes ChangePhoneActivity by calling finish on it, with no checks or saving
 * beforehand.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.activity.ChangePhoneActivity;

public class ChangePhoneFinishClick implements View.OnClickListener {

    final ChangePhoneActivity activity;

    public ChangePhoneFinishClick(final ChangePhoneActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
