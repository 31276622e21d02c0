/*
 * Only writes the error under the activity's log tag; no dialog, toast or retry is started from
 * here.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.renvozo.shanliao.app.register.activity.AddUserNameActivity;

/** Logs a failed register config request. */
public class NameUploadFailListener implements VolleyListeners.ErrorListener {

    final AddUserNameActivity activity;

    public NameUploadFailListener(AddUserNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error(AddUserNameActivity.getTag(), "register config failed: " + error);
    }
}
