/*
 * Receives the login result through one of two overloads. The JSONObject overload passes the
 * current user's name, id and token to clearUserData with true. The String overload closes the
 * loading dialog and shows a failure toast.
 */
package unnamed;

import org.json.JSONObject;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.register.activity.AddUserNameActivity;

/**
 * Result of the last sign-up step: on success the new account logs in locally (the screen moves
 * on when LOCAL_LOGIN_SUCCESS arrives); on failure the loading dialog closes with a toast.
 */
public class NameLoginCallback implements LoginCallback {

    final AddUserNameActivity activity;

    public NameLoginCallback(AddUserNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int id, JSONObject ret) {
        UserManager user = UserManager.getInstance();
        user.clearUserData(user.getUserName(), user.getUserId(), user.getAccessToken(), true);
    }

    @Override
    public void onResult(int id, String ret) {
        // Switched to the UI thread because the dialog and the toast must be touched there,
        // whatever thread delivers the result.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.dismissLoadingDialog();
                ToastUtils.showShort(activity, R.string.register_login_fail);
            }
        });
    }
}
