/*
 * Ignore button of the 9021110 dialog. It only calls showLoginErrorFromA on the login screen,
 * reached through the error runnable's parent callback, and launches nothing.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.login.activity.LoginActivity;

class LoginSetPasswordIgnoreClickListener implements View.OnClickListener {

    final LoginErrorRunnable parent;

    LoginSetPasswordIgnoreClickListener(LoginErrorRunnable runnable) {
        this.parent = runnable;
    }

    @Override
    public void onClick(View view) {
        LoginActivity.showLoginErrorFromA(this.parent.parent.activity);
    }
}
