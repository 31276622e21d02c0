/*
 * A worker thread that takes the apk url from the service and runs the service's download with it.
 */
package unnamed;

import com.renvozo.shanliao.app.settings.update.UpdateApkService;

/**
 * Downloads the service's apk url off the main thread.
 */
public class ApkDownloadThread extends Thread {
    private final UpdateApkService service;

    public ApkDownloadThread(UpdateApkService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Any exception, including one thrown while reading the url, is logged and ends the
        // thread; nothing is reported back to the service.
        try {
            UpdateApkService.runDownload(service, UpdateApkService.getApkUrl(service));
        } catch (Exception e) {
            Logger3.error(UpdateApkService.getTag(), e.toString());
        }
    }
}
