// Stand-in for the Sina Weibo SDK's sign-in listener (com.sina.weibo.sdk.auth.WeiboAuthListener, not
// served), under the name the first commit uses.
package unnamed;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface AuthListener {
    void onComplete(Bundle values);

    void onCancel();

    void onError(WeiboException e);
}
