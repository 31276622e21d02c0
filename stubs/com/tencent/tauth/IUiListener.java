// Stand-in for the Tencent QQ SDK's result listener (com.tencent.tauth.IUiListener, not served), with the
// member names the first commit's callbacks override. No QQ service runs here, so nothing calls it.
package com.tencent.tauth;

import unnamed.ErrorInfo;

public interface IUiListener {
    void onResult(Object response);

    void onError(ErrorInfo error);

    void onCancel();
}
