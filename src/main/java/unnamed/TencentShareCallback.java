/*
 * Turns each outcome of the held request into a listener call on the platform. A result reports
 * code 0 with the request's share type. An error forwards its code and message, also with the
 * share type. A cancel sends a cancel notice. Every path first requires the platform's activity to
 * be valid, so once it is gone none of the three reaches the listener.
 */
package unnamed;

import android.content.Context;

import com.renvozo.libmtsns.Tencent.PlatformTencent;

public class TencentShareCallback extends TencentBaseCallback {
    final PlatformTencent tencent;
    final PlatformTencent.AppShareParams request;

    public TencentShareCallback(PlatformTencent tencent, PlatformTencent.AppShareParams request) {
        this.tencent = tencent;
        this.request = request;
    }

    @Override
    public void onResult(Object object) {
        if (this.tencent.isActivityValid()) {
            Context context = this.tencent.getActivity();
            PlatformError error = PlatformError.fromCode(context, 0);
            // The result object is not examined; any non-error completion counts as success.
            this.tencent.sendResultTo(this.request.getType(), error, this.request.listener, new Object[]{this.request.shareType});
        }
    }
    @Override
    public void onError(ErrorInfo error) {
        // A null error is dropped as well, leaving the listener without a call.
        if (this.tencent.isActivityValid() && error != null) {
            Object[] args = new Object[]{this.request.shareType};
            this.tencent.sendResultTo(this.request.getType(), new PlatformError(error.code, error.message), this.request.listener, args);
        }
    }
    @Override
    public void onCancel() {
        if (this.tencent.isActivityValid()) {
            this.tencent.sendCancelTo(this.request.getType(), this.request.listener);
        }
    }
}
