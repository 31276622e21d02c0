/*
 * Dialog button handler that closes the given dialog and then opens LoginActivity through
 * MainActivity.startIntentWithFlag. The intent is built from the held Context, and the flag is
 * passed as true.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.home.activity.MainActivity;
import com.renvozo.shanliao.app.login.activity.LoginActivity;

public class LoginRedirectClickListener implements View.OnClickListener {
    final MainActivity activity;
    final CommonDialog dialog;
    final Context context;

    public LoginRedirectClickListener(MainActivity activity, CommonDialog dialog, Context context) {
        this.activity = activity;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        MainActivity.startIntentWithFlag(activity, new Intent(context, LoginActivity.class), true);
    }
}
