/*
 * Background task that deletes the long-image temp folder, resolving the path from the application
 * context because no caller context is passed in.
 */
package unnamed;

import android.content.Context;

import java.io.File;

final class TempCleanupTask implements Runnable {
    @Override
    public void run() {
        Context context = AppForegroundTracker.getApplication().getApplicationContext();

        File tempDir = new File(LongImageFiles.getLongImageTempDir(context));
        FileUtils2.deleteFile(tempDir, true);
    }
}
