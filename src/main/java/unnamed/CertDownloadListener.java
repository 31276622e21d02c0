/*
 * Given a URL, it streams the file into EccSite.zip on a new thread named "CertDownload", then
 * replaces the EccSite folder with the archive's contents and deletes the archive. Only
 * IOException is caught and logged, and it ends the attempt at whatever step raised it.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the certificate archive from the given address on a thread of its own and unpacks it
 * into the files directory in place of the old EccSite folder. When the socket is up, a new share
 * key is made from it at once; otherwise the next connection does that.
 */
class CertDownloadListener implements RequestCallbacks.Listener<String> {

    final LoginManager loginManager;

    CertDownloadListener(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onResponse(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File filesDir = loginManager.context.getFilesDir();
                    File archive = new File(filesDir, "EccSite.zip");
                    InputStream in = new URL(url).openStream();
                    OutputStream out = new FileOutputStream(archive);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        // read returns -1 at the end of the stream, which ends the loop.
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    // The old folder is deleted only after the download has fully finished, so a
                    // failed download leaves it in place.
                    deleteAll(new File(filesDir, "EccSite"));
                    ZipUtils.unzipStream(new FileInputStream(archive), filesDir.getAbsolutePath());
                    archive.delete();
                    BootLogger.info(LoginManager.TAG, "requestCertDownloadAddress# certificate saved");
                    if (CoreSocketManager.getInstance().isConnected()) {
                        // generateNewShareKey runs on this background thread, not on the thread
                        // that delivered the URL.
                        loginManager.generateNewShareKey();
                    }
                } catch (IOException e) {
                    BootLogger.info(LoginManager.TAG, "requestCertDownloadAddress# download failed: " + e);
                }
            }
        }, "CertDownload").start();
    }

    /**
     * Works depth-first: children go before their parent because File.delete fails on a non-empty
     * directory. A missing path has no children, and its delete just returns false.
     */
    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}
