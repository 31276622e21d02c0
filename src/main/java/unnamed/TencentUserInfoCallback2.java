package unnamed;

import android.content.Context;

import com.renvozo.libmtsns.Tencent.PlatformTencent;

/**
 * Bridges Tencent SDK callbacks for a web page request back to the platform, tagging each result
 * with the request's type and listener.
 */
public class TencentUserInfoCallback2 extends TencentBaseCallback {
    final PlatformTencent tencent;
    final PlatformTencent.WebPageParams request;

    public TencentUserInfoCallback2(PlatformTencent tencent, PlatformTencent.WebPageParams request) {
        this.tencent = tencent;
        this.request = request;
    }

    @Override
    public void onResult(Object response) {
        // Only relays when the platform reports ready; otherwise the SDK result is dropped
        // silently.
        if (PlatformTencent.isReady(this.tencent)) {
            PlatformError error;
            Context context = PlatformTencent.getContext(this.tencent);
            error = PlatformError.fromCode(context, 0);
            PlatformTencent.relayResult(this.tencent, this.request.getType(), error, this.request.listener, new Object[]{this.request.type});
        }
    }

    @Override
    public void onError(final ErrorInfo info) {
        if (info != null) {
            Object[] args = new Object[]{this.request.type};
            // A null error info is ignored, so the listener then never hears about this failure.
            PlatformTencent.relayError(this.tencent, this.request.getType(), new PlatformError(info.code, info.message), this.request.listener, args);
        }
    }

    @Override
    public void onCancel() {
        // Cancel is relayed without the ready check used by onResult.
        PlatformTencent.relayCancel(this.tencent, this.request.getType(), this.request.listener);
    }
}
