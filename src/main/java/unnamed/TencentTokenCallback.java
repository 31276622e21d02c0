/*
 * Checks the "ret" code of a response for a request identified by a request code and a listener.
 * Code 0 only makes onResult return true and sends nothing to the listener. Any other code is
 * mapped through getErrorResult and reported, and a transport failure is reported as -1005. Cancel
 * sends a cancel notice. All paths are skipped while the platform's activity is invalid.
 */
package unnamed;

import android.content.Context;

import com.renvozo.libmtsns.Tencent.PlatformTencent;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentTokenCallback extends AuthCallback {

    final PlatformTencent tencent;
    final int requestCode;
    final PlatformListener listener;

    public TencentTokenCallback(PlatformTencent tencent, int requestCode, PlatformListener listener) {
        this.tencent = tencent;
        this.requestCode = requestCode;
        this.listener = listener;
    }

    @Override
    public void onCancel() {
        if (this.tencent.isActivityValid()) {
            this.tencent.sendCancelTo(this.requestCode, this.listener);
        }
    }

    @Override
    public boolean onResult(String url, long requestId, String text) {
        boolean result = false;
        if (this.tencent.isActivityValid()) {
            // -1006 covers a null body, a body that is not JSON and a body without "ret".
            int errCode = -1006;
            if (text != null) {
                JSONObject json = null;
                try {
                    json = new JSONObject(text);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (json != null) {
                    errCode = json.optInt("ret", -1006);
                }
            }
            if (errCode == 0) {
                result = true;
            } else {
                PlatformError errResult = this.tencent.getErrorResult(errCode);
                this.tencent.sendResultTo(this.requestCode, errResult, this.listener, new Object[0]);
            }
        }
        // False is returned both for an error code and for an invalid activity, so the return
        // value alone does not tell those cases apart.
        return result;
    }

    @Override
    public void onFailure(String url, long requestId, int responseCode, Exception exception) {
        if (this.tencent.isActivityValid()) {
            Context context = this.tencent.getActivity();
            PlatformError error = PlatformError.fromCode(context, -1005);
            this.tencent.sendResultTo(this.requestCode, error, this.listener, new Object[0]);
        }
    }
}
