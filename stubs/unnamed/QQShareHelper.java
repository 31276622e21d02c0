// Stand-in for the Tencent QQ SDK's share helper (com.tencent.connect.share.QQShare, not served), under the
// name the first commit uses. No QQ app or service is reachable here: the share reaches nobody and the
// listener is never called.
package unnamed;

import android.app.Activity;
import android.net.Uri;

import com.tencent.tauth.IUiListener;

public class QQShareHelper {
    private final TencentApi tencent;

    public QQShareHelper(TencentApi tencent) {
        this.tencent = tencent;
    }

    public void shareUri(Activity activity, Uri uri, IUiListener listener, int exitAnim) {
    }
}
