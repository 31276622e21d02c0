/*
 * Downloads an update APK in a background service, shows its progress in a custom notification and
 * opens the package installer when the download finishes. onStartCommand derives the file name,
 * extension and target path from AppUpdateChecker.downloadUrl, creates the Download directory and,
 * when external storage is mounted, starts an ApkDownloadThread that is handed this service.
 * downloadApk streams the file to disk and posts whole-number percentages to progressHandler as
 * messages. updateProgress turns a percentage into notification text and, at 100, into an install
 * launch. The static methods give outside callers access to private members and state.
 */
package com.renvozo.shanliao.app.settings.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.webkit.URLUtil;
import android.widget.RemoteViews;

import com.renvozo.shanliao.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import unnamed.AppUpdateChecker;
import unnamed.ApkDownloadProgressHandler;
import unnamed.ApkDownloadThread;
import unnamed.Logger3;
import unnamed.StorageUtils;

public class UpdateApkService extends Service {
    /**
     * Used as the prefix in logged errors and returned by getTag.
     */
    private final static String className = UpdateApkService.class.getName();

    private String downloadDir = "";// 下载目录

    private String apkUrl = "";// apkURL
    private String fileExtension = "";// apk后缀名
    private int percent;// 当前进度
    private String fileName = "";// APK文件名
    private String apkPath = "";// APK存储的路径

    private RemoteViews notificationView = null;
    /**
     * Built with the no-arg constructor. Its icon is set in onStartCommand, and its view, flags
     * and content intent are set in updateProgress; the same object is reposted on every update.
     */
    private Notification notification = new Notification();
    private NotificationManager notificationManager = null;

    private Intent installIntent = null;
    private PendingIntent pendingIntent = null;
    /**
     * Reset to false on every start command, and set to true only after the read loop in
     * downloadApk reaches end of stream.
     */
    private boolean downloadComplete;

    /**
     * Receives the "Percent" messages queued by the download loop; onDestroy clears its queue.
     */
    private final Handler progressHandler = new ApkDownloadProgressHandler(this);

    public static void postProgress(UpdateApkService service, double progress) {
        service.updateProgress(progress);
    }

    public static void runDownload(UpdateApkService service, String url) throws Exception {
        service.downloadApk(url);
    }

    public static boolean isDownloadComplete(UpdateApkService service) {
        return service.downloadComplete;
    }

    public static String getApkUrl(UpdateApkService service) {
        return service.apkUrl;
    }

    public static String getTag() {
        return className;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);

        // 初始化通知栏信息
        notificationView = new RemoteViews(getPackageName(), R.layout.update_download);
        notification.icon = R.drawable.ic_launcher;

        downloadComplete = false;
        apkUrl = AppUpdateChecker.downloadUrl;

        try {
            fileExtension = apkUrl.substring(apkUrl.lastIndexOf(".") + 1, apkUrl.length()).toLowerCase();

            fileName = apkUrl.substring(apkUrl.lastIndexOf("/") + 1, apkUrl.lastIndexOf("."));

            // downloadDir must be assigned before createDownloadDir runs, because that method
            // reads the field.
            downloadDir = getDownloadDirectory();
            apkPath = downloadDir + "/" + fileName + "." + fileExtension;

            createDownloadDir();
            // Without mounted external storage no download thread starts, so downloadApk and its
            // stopSelf are never reached.
            if (StorageUtils.isExternalStorageMounted()) {
                new ApkDownloadThread(this).start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 获取Download目录
     * 
     * @return dir
     */
    public String getDownloadDirectory() {
        String dir = null;
        File rootFile = Environment.getExternalStorageDirectory();
        // Joining the parent and the name rebuilds the storage path itself: "/storage/emulated" +
        // "/" + "0", plus the suffix, gives "/storage/emulated/0/Download".
        dir = rootFile.getParent() + "/" + rootFile.getName();
        dir += File.separator + "Download";
        return dir;
    }

    /**
     * 创建download目录
     */
    public void createDownloadDir() {
        File file = null;
        try {
            if (StorageUtils.isExternalStorageMounted()) {
                file = new File(downloadDir);
                if (!file.exists()) {
                    // mkdir creates only the last level, so the storage root must already exist. A
                    // false return is ignored; only exceptions are logged.
                    file.mkdir();
                }
            }
        } catch (Exception ex) {
            Logger3.error(className + " createFile:", ex.toString());
        }
    }

    private void downloadApk(String url) throws Exception {
        // A non-network URL only logs an error; downloadComplete stays false, so the service is
        // not stopped.
        if (URLUtil.isNetworkUrl(url)) {
            installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.addCategory(Intent.CATEGORY_DEFAULT);
            // The install intent names the package installer activity explicitly. It is wrapped in
            // pendingIntent, which updateProgress attaches to the notification at 100%.
            ComponentName installComponentName = new ComponentName("com.android.packageinstaller",
                    "com.android.packageinstaller.PackageInstallerActivity");
            installIntent.setComponent(installComponentName);
            installIntent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            pendingIntent = PendingIntent.getActivity(this, 0, installIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

            URL location = new URL(url);
            URLConnection conn = location.openConnection();
            conn.connect();

            InputStream inputStream = conn.getInputStream();

            // The byte count from the response header becomes the divisor for the percentage
            // below.
            int fileTotalSize = conn.getContentLength();
            if (inputStream == null) {
                throw new RuntimeException("Stream is NULL");
            }

            File file = new File(downloadDir, fileName + "." + fileExtension);
            FileOutputStream outputStream = new FileOutputStream(file);
            byte buf[] = new byte[1024];
            int downloadSize = 0, ch = -1;
            long time = System.currentTimeMillis();

            // read returns -1 at end of stream, which ends the loop; each chunk holds up to 1024
            // bytes.
            while ((ch = inputStream.read(buf)) > 0) {
                Message message = new Message();
                Bundle bundle = new Bundle();
                downloadSize += ch;

                outputStream.write(buf, 0, ch);

                // Share of bytes written so far; for example, 512000 of 2048000 bytes gives 25.0.
                Double percent = (Double.parseDouble(String.valueOf(downloadSize)) / Double.parseDouble(String.valueOf(fileTotalSize))) * 100;
                // report progress at most once per second
                if (time + 1000 < System.currentTimeMillis()) {
                    // The window starts from the time taken before the loop, so nothing is
                    // reported during the first second.
                    time = System.currentTimeMillis();
                    // Floored, so 99.7 is reported as 99; an exact 100 is sent only by the final
                    // message after the loop.
                    int _progress = (int) Math.floor(percent);
                    bundle.putInt("Percent", _progress);
                    message.setData(bundle);
                    progressHandler.sendMessage(message);
                }
            }

            // Set before the final 100% message is queued.
            downloadComplete = true;
            Message message = new Message();
            Bundle bundle = new Bundle();
            int _progress = 100;
            bundle.putInt("Percent", _progress);
            message.setData(bundle);
            progressHandler.sendMessage(message);

            try {
                outputStream.close();
                inputStream.close();
            } catch (Exception ex) {
                Logger3.error(className, ex.toString());
            }
        } else {
            Logger3.error(className, "URL error");
        }

        // stopSelf runs only after a full download, and onDestroy then clears progressHandler's
        // queue.
        if (downloadComplete) {
            stopSelf();
        }

    }

    /**
     * 更新notification bar
     * 
     * @param _progress
     */
    private void updateProgress(double _progress) {
        // Floors the value into the percent field, so 42.9 becomes 42.
        percent = (int) Math.floor(_progress);

        notificationView.setProgressBar(R.id.update_package_loading_pb, 100, percent, false);
        notificationView.setTextViewText(R.id.update_packge_percent_tv, percent + "%");

        // 0 shows the start text and 1 to 99 the downloading text. Only exactly 100 shows the
        // finish text, sets the tap action and launches the install.
        if (percent == 0) {
            notificationView.setTextViewText(R.id.update_package_name_tv, getString(R.string.start_download));
        } else if (percent != 100) {
            notificationView.setTextViewText(R.id.update_package_name_tv, getString(R.string.downloading));
        } else {
            notificationView.setTextViewText(R.id.update_package_name_tv, getString(R.string.finish_download));
            notification.contentIntent = pendingIntent;
            this.startInstall();
        }

        // Auto-cancel removes the notification when it is tapped. The fixed id 0 makes each call
        // replace the same notification rather than add a new one.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.contentView = notificationView;
        notificationManager.notify(0, notification);
    }

    /**
     * start install
     */
    private void startInstall() {
        File apkfile = new File(apkPath);

        Intent packageIntent = new Intent();
        // NEW_TASK is needed because the activity is started from a service rather than from an
        // activity.
        packageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        packageIntent.setAction(Intent.ACTION_VIEW);
        packageIntent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        this.startActivity(packageIntent);
    }

    @Override
    public void onDestroy() {
        if (progressHandler != null) {
            // A null token removes all pending messages and callbacks, so no queued progress
            // update reaches the notification after the service is gone.
            progressHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

}
