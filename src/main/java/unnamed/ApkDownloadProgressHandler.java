/*
 * The download thread posts messages here, and each message's percent is handed to
 * UpdateApkService.postProgress.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renvozo.shanliao.app.settings.update.UpdateApkService;

/**
 * Hands the download thread's "Percent" messages to the service's notification, on the main thread.
 */
public class ApkDownloadProgressHandler extends Handler {
    private final UpdateApkService service;

    public ApkDownloadProgressHandler(UpdateApkService service) {
        // Bound to the main looper, so messages run on the main thread whichever thread built the
        // handler.
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // A message without "Percent" reads as 0, as Bundle.getInt gives for a missing key.
        UpdateApkService.postProgress(service, msg.getData().getInt("Percent"));
    }
}
