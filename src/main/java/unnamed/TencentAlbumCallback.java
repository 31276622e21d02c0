package unnamed;

import android.content.Context;

import com.renvozo.libmtsns.Tencent.PlatformTencent;

/**
 * Album variant of the SDK callback bridge; results carry the request type as their single extra
 * argument.
 */
public class TencentAlbumCallback extends TencentBaseCallback {
    final PlatformTencent tencent;
    final PlatformTencent.AppShareParams request;

    public TencentAlbumCallback(PlatformTencent tencent, PlatformTencent.AppShareParams request) {
        this.tencent = tencent;
        this.request = request;
    }

    @Override
    public void onResult(Object object) {
        // A result arriving while the album side is not ready is discarded.
        if (PlatformTencent.isAlbumReady(this.tencent)) {
            Context context = PlatformTencent.getAlbumContext(this.tencent);
            PlatformError error = PlatformError.fromCode(context, 0);
            PlatformTencent.relayAlbumResult(this.tencent, this.request.getType(), error, this.request.listener, new Object[]{this.request.type});
        }
    }

    @Override
    public void onError(ErrorInfo error) {
        // Null error info is swallowed with no relay and no log.
        if (error != null) {
            Object[] args = new Object[]{this.request.type};
            PlatformTencent.relayAlbumError(this.tencent, this.request.getType(), new PlatformError(error.code, error.message), this.request.listener, args);
        }
    }

    @Override
    public void onCancel() {
        // Cancel bypasses the ready check, unlike onResult.
        PlatformTencent.relayAlbumCancel(this.tencent, this.request.getType(), this.request.listener);
    }
}
