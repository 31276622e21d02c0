/*
 * Click handler that closes ChangePhoneVerifyActivity by calling finish; it holds no state beyond
 * the activity reference.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.activity.ChangePhoneVerifyActivity;

public class ChangePhoneVerifyFinishClick implements View.OnClickListener {

    final ChangePhoneVerifyActivity activity;

    public ChangePhoneVerifyFinishClick(final ChangePhoneVerifyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
