/*
 * Moves a change request result onto the UI thread: the JSON overload goes to
 * ChangeCPSuccessRunnable, which checks errcode, and the string overload goes to
 * ChangeCPFailureRunnable.
 */
package unnamed;

import com.renvozo.shanliao.app.settings.activity.ChangeCPActivity;

import org.json.JSONObject;

public class ChangeCPResultCallback implements ResultCallback {
    final ChangeCPActivity activity;

    public ChangeCPResultCallback(ChangeCPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int statusCode, JSONObject result) {
        // statusCode is not passed on in either overload; the runnables decide from the body
        // alone.
        activity.runOnUiThread(new ChangeCPSuccessRunnable(this, result));
    }

    @Override
    public void onResult(int statusCode, String result) {
        activity.runOnUiThread(new ChangeCPFailureRunnable(this, result));
    }
}
