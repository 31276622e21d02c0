/*
 * Turns each outcome of the held request into a call on its listener. A result reports code 0
 * along with the request's share type. An error passes its own code and message through, again
 * with the share type. A cancel sends a cancel notice. Only the result path checks that the
 * platform's activity is still valid; the error and cancel paths call the platform regardless.
 */
package unnamed;

import android.content.Context;

import com.renvozo.libmtsns.Tencent.PlatformTencent;

public class TencentAlbumCallback extends TencentBaseCallback {
    final PlatformTencent tencent;
    final PlatformTencent.AppShareParams request;

    public TencentAlbumCallback(PlatformTencent tencent, PlatformTencent.AppShareParams request) {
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
        // A null error is dropped, so the listener hears nothing for that call.
        if (error != null) {
            Object[] args = new Object[]{this.request.shareType};
            this.tencent.sendResultTo(this.request.getType(), new PlatformError(error.code, error.message), this.request.listener, args);
        }
    }

    @Override
    public void onCancel() {
        this.tencent.sendCancelTo(this.request.getType(), this.request.listener);
    }
}
