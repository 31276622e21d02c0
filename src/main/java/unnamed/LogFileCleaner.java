/*
 * Works only on the folder's top level: subfolders are never deleted or entered, and a folder
 * whose listFiles returns null is left alone. Age is judged by last-modified time against the
 * current clock.
 */
package unnamed;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Keeps a log folder in bounds: files older than the keep time go, then the oldest go until the
 * folder fits the size limit.
 */
public final class LogFileCleaner {
    private LogFileCleaner() {
    }

    /** Deletes the files last written more than maxKeepMillis ago. */
    public static void cleanByTime(File dir, long maxKeepMillis) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Example: maxKeepMillis 86,400,000 keeps files written within the last 24 hours.
        long oldest = System.currentTimeMillis() - maxKeepMillis;
        for (File file : files) {
            if (file.isFile() && file.lastModified() < oldest) {
                file.delete();
            }
        }
    }

    /** cleanByTime, then deletes the oldest files until the rest take at most maxBytes. */
    public static void cleanByTimeAndSize(File dir, long maxKeepMillis, long maxBytes) {
        cleanByTime(dir, maxKeepMillis);
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        // Runs oldest first because of the sort. Files of 5, 3 and 4 bytes with maxBytes 6 lose
        // the 5 and the 3, leaving 4.
        for (File file : files) {
            if (total <= maxBytes) {
                break;
            }
            if (file.isFile()) {
                // The length is read before delete, since File.length() gives 0 once the file is
                // gone.
                total -= file.length();
                file.delete();
            }
        }
    }
}
