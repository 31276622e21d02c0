/*
 * Delayed step of leaving the register screen: it reports the cancel to statistics, then passes
 * the platform fade-in and fade-out animations to the activity.
 */
package unnamed;

import com.renvozo.shanliao.app.register.activity.RegisterActivity;

class FadeTransitionRunnable implements Runnable {

    final ToggleClickListener2 owner;

    FadeTransitionRunnable(ToggleClickListener2 ownerArg) {
        owner = ownerArg;
    }

    @Override
    public void run() {
        StatisticsReporter.reportRegisterCancel();

        RegisterActivity.forwardIntPair(owner.activity, android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
