/*
 * Its parent class decides which taps get through; each one that does calls AddCPActivity's static
 * startCpRequest with the stored activity.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.couple.activity.AddCPActivity;

/**
 * Refresh button: asks for the cp list again, ignoring taps within the throttle interval.
 */
public class CpRefreshClickListener extends ThrottledClickListener {
    final AddCPActivity activity;

    public CpRefreshClickListener(AddCPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        AddCPActivity.startCpRequest(activity);
    }
}
