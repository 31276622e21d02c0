/*
 * Reports each outcome of the held request to its listener while the platform's activity is valid.
 * A result gives code 0 with the request's share type. An error passes its code and message
 * through, also with the share type. A cancel sends a cancel notice. When the activity is invalid,
 * all three paths do nothing.
 */
package unnamed;

import android.content.Context;

import com.renvozo.libmtsns.Tencent.PlatformTencent;

public class TencentVipCallback extends TencentBaseCallback {
    final PlatformTencent tencent;
    final PlatformTencent.VideoParams request;

    public TencentVipCallback(PlatformTencent tencent, PlatformTencent.VideoParams request) {
        this.tencent = tencent;
        this.request = request;
    }

    @Override
    public void onResult(Object object) {
        if (this.tencent.isActivityValid()) {
            Context context = this.tencent.getActivity();
            PlatformError error = PlatformError.fromCode(context, 0);
            this.tencent.sendResultTo(this.request.getType(), error, this.request.listener, new Object[]{this.request.shareType});
        }
    }
    @Override
    public void onError(ErrorInfo error) {
        // A null error is ignored as well as an invalid activity.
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
