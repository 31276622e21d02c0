/*
 * Reports the outcome of the held request to its listener, but only while the platform's activity
 * is valid. Any result counts as success with code 0 and an empty message. An error is logged and
 * passed through with its own code and message. A cancel sends a cancel notice. No path passes
 * extra arguments to the listener.
 */
package unnamed;

import com.renvozo.libmtsns.Tencent.PlatformTencent;

public class TencentLogoutCallback extends TencentBaseCallback {
    final PlatformTencent tencent;
    final PlatformTencent.MultiImageParams request;

    public TencentLogoutCallback(PlatformTencent tencent, PlatformTencent.MultiImageParams request) {
        this.tencent = tencent;
        this.request = request;
    }

    @Override
    public void onResult(Object object) {
        if (this.tencent.isActivityValid()) {
            // The result object itself is ignored; only its arrival matters.
            this.tencent.sendResultTo(this.request.getType(), new PlatformError(0, ""), this.request.listener, new Object[0]);
        }
    }

    @Override
    public void onError(ErrorInfo error) {
        // A null error is ignored along with an invalid activity.
        if (this.tencent.isActivityValid() && error != null) {
            HttpLog.error(error.source + " message:" + error.message + " errorCode:" + error.code);
            this.tencent.sendResultTo(this.request.getType(), new PlatformError(error.code, error.message), this.request.listener, new Object[0]);
        }
    }

    @Override
    public void onCancel() {
        if (this.tencent.isActivityValid()) {
            this.tencent.sendCancelTo(this.request.getType(), this.request.listener);
        }
    }
}
