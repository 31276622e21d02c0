/*
 * Maps each outcome of the held request to a listener call. A result reports code 0 with the
 * request's share type. An error forwards its code and message with the share type. A cancel sends
 * a cancel notice. Only the result path checks that the platform's activity is still valid.
 */
package unnamed;

import android.content.Context;

import com.renvozo.libmtsns.Tencent.PlatformTencent;

public class TencentUserInfoCallback2 extends TencentBaseCallback {
    final PlatformTencent tencent;
    final PlatformTencent.WebPageParams request;

    public TencentUserInfoCallback2(PlatformTencent tencent, PlatformTencent.WebPageParams request) {
        this.tencent = tencent;
        this.request = request;
    }

    @Override
    public void onResult(Object response) {
        if (this.tencent.isActivityValid()) {
            PlatformError error;
            Context context = this.tencent.getActivity();
            error = PlatformError.fromCode(context, 0);
            this.tencent.sendResultTo(this.request.getType(), error, this.request.listener, new Object[]{this.request.shareType});
        }
    }

    @Override
    public void onError(final ErrorInfo info) {
        // A null info produces no listener call.
        if (info != null) {
            Object[] args = new Object[]{this.request.shareType};
            this.tencent.sendResultTo(this.request.getType(), new PlatformError(info.code, info.message), this.request.listener, args);
        }
    }

    @Override
    public void onCancel() {
        // Sent without checking the activity, unlike the result path.
        this.tencent.sendCancelTo(this.request.getType(), this.request.listener);
    }
}
