/*
 * Back handler on the register screen. While the message-code view is shown it asks for
 * confirmation; otherwise it hides the keyboard and leaves after a delay.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.register.activity.RegisterActivity;

public class ToggleClickListener2 implements View.OnClickListener {

    final RegisterActivity activity;

    public ToggleClickListener2(RegisterActivity activityArg) {
        activity = activityArg;
    }

    @Override
    public void onClick(View v) {
        if (RegisterActivity.getMessageVerifyView(activity).isShown()) {
            RegisterActivity.showBackConfirm(activity);
        } else {
            KeyboardUtils.hideKeyboard(RegisterActivity.getContext(activity));

            // FadeTransitionRunnable runs 150 ms later from the content layout's queue, after the
            // keyboard hide call has been made.
            RegisterActivity.getContentLayout(activity).postDelayed(new FadeTransitionRunnable(this), 150L);
        }
    }
}
