/*
 * On IntentService's worker thread, asks the OfflineManager singleton to upload, but only when the
 * network is reported available; otherwise the request is dropped.
 */
package com.renvozo.shanliao.app.common.offline;

import android.app.IntentService;
import android.content.Intent;

import unnamed.NetworkStatus;
import unnamed.OfflineManager;

public class OfflineService extends IntentService {

    public OfflineService() {
        super("OfflineService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(NetworkStatus.isNetworkAvailable(this)) {
            OfflineManager.getInstance().upload();
        }
    }
}
