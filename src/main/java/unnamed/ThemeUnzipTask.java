/*
 * Installs a downloaded theme: it removes any theme stored for the listener's url, unpacks the zip
 * into the theme root directory, deletes the zip and posts a CompletionNotifier through runOnMain.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

class ThemeUnzipTask implements Runnable {
    final FileDownloadListener parent;
    final String url;
    final DownloadResponse result;

    ThemeUnzipTask(FileDownloadListener p, String url, DownloadResponse result) {
        this.parent = p;
        this.url = url;
        this.result = result;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        File zipFile = (File) result.result;
        try {
            ThemePathUtils.deleteTheme(parent.url);

            ZipUtils.unzipFile(zipFile.getPath(),
                    ThemePathUtils.getThemeRootDir());
            zipFile.delete();
            parent.owner.runOnMain(new CompletionNotifier(this));
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }
}
