/*
 * Debug-only logging: every method returns at once unless ServerConfig.isDebug() is true. In debug
 * mode it writes to logcat and, where asked, appends a formatted line to a per-day file in the
 * external ".logs" directory. writeToFile creates each file with a device header on first use and
 * appends after that. logDirectory resolves the directory and reports storage trouble with a toast
 * on the main thread. deleteOldLogs prunes files by the eight-digit day in their names.
 */
package unnamed;

import android.util.Log;

import com.renvozo.library.filemanager.exception.NotEnoughSpaceException;
import com.renvozo.library.filemanager.exception.SDCardStateException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Logger3 {
    private static final SimpleDateFormat timestampFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS", Locale.getDefault());
    private static final SimpleDateFormat dayFormat =
            new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    /**
     * Computed once at class load, so a process that runs past midnight keeps appending to the
     * earlier day's files.
     */
    private static final String today = dayFormat.format(new Date(System.currentTimeMillis()));
    /**
     * Errors and exceptions go to separate files; both names embed the yyyyMMdd day that
     * deleteOldLogs later extracts.
     */
    private static final String errorFileName = "highchat_error" + today + ".txt";
    private static final String exceptionFileName = "highchat_exception" + today + ".txt";

    public static void info(final String tag, final String msg) {
        infoWithFile(tag, msg, false);
    }

    public static void infoWithFile(final String tag, final String msg, final boolean writeToFile) {
        if (ServerConfig.isDebug()) {
            Log.i(tag, msg);
            if (writeToFile) {
                // All the WithFile variants and errorAndSave share this one error file, whatever
                // their level.
                writeToFile(errorFileName, tag, msg);
            }
        }
    }

    public static void warn(String tag, String msg) {
        if (ServerConfig.isDebug()) {
            Log.w(tag, msg);
        }
    }

    public static void warnWithFile(String tag, String msg, boolean writeToFile) {
        if (ServerConfig.isDebug()) {
            Log.w(tag, msg);
            if (writeToFile) {
                writeToFile(errorFileName, tag, msg);
            }
        }
    }

    public static void debug(String tag, String msg) {
        if (ServerConfig.isDebug()) {
            // Prefixes the thread id and name, so interleaved lines from several threads can be
            // told apart.
            Thread th = Thread.currentThread();
            StringBuilder sb = new StringBuilder();
            sb.append(" (Trd: ").append(th.getId()).append(" ").append(th.getName()).append(") ");
            sb.append(tag).append(" > ");
            sb.append(msg);
            Log.d(tag, sb.toString());
        }
    }

    public static void debugWithFile(String tag, String msg, boolean writeToFile) {
        if (ServerConfig.isDebug()) {
            Log.d(tag, msg);
            if (writeToFile) {
                writeToFile(errorFileName, tag, msg);
            }
        }
    }

    public static void error(String tag, String msg) {
        if (ServerConfig.isDebug()) {
            Log.e(tag, msg);
        }
    }

    public static void errorWithFile(String tag, String msg, boolean writeToFile) {
        if (ServerConfig.isDebug()) {
            Log.e(tag, msg);
            if (writeToFile) {
                writeToFile(errorFileName, tag, msg);
            }
        }
    }

    public static void debugWithStack(String tag, String msg) {
        if (ServerConfig.isDebug()) {
            // The new TraceException makes logcat print the caller's stack without anything being
            // thrown.
            Log.d(tag, msg, new TraceException());
        }
    }

    static void exception(String tag, Throwable err) {
        if (ServerConfig.isDebug()) {
            Log.e(tag, err.getMessage(), err);
            // The file entry is the full stack trace, then a separator, then the message. It goes
            // to the exception file rather than the error file, with "WTLog" prepended to the tag.
            StringBuilder sb = new StringBuilder(Log.getStackTraceString(err));
            sb.append("--exception--\n");
            sb.append(err.getMessage());
            writeToFile(exceptionFileName, "WTLog" + tag, sb.toString());
        }
    }

    public static void errorAndSave(String tag, String msg) {
        if (ServerConfig.isDebug()) {
            Log.e(tag, msg);
            writeToFile(errorFileName, tag, msg);
        }
    }

    public static String stackTraceOf(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    private static void writeToFile(String filename, String tag, String msg) {
        RandomAccessFile raf = null;
        try {
            // Nothing is written when external storage is not mounted or the directory cannot be
            // resolved. Errors are logged to logcat and never rethrown to the caller.
            if (StorageUtils.isExternalStorageMounted()) {
                String dir = logDirectory();
                if (dir == null) {
                    return;
                }
                File logDir = new File(dir);
                if (!logDir.exists()) {
                    logDir.mkdirs();
                }
                File logFile = new File(logDir, filename);
                if (!logFile.exists()) {
                    // writeHeader creates the file, so the header appears only once, at the top of
                    // a new file.
                    writeHeader(logFile);
                }
                // "rw" opens the file without truncating it, so earlier entries survive.
                raf = new RandomAccessFile(logFile, "rw");
                // append at the end of the existing log
                raf.seek(logFile.length());
                StringBuilder sb = new StringBuilder();
                // Each entry starts with a line break rather than ending with one.
                sb.append("\r\n");
                sb.append(formatEntry(tag, msg));
                // Encoded with the platform default charset.
                raf.write(sb.toString().getBytes());
            }
        } catch (Exception ex) {
            Log.e("WTLog", ex.toString());
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    Log.e("WTLog", e.toString());
                }
            }
        }
    }

    private static void writeHeader(File logFile) throws IOException {
        logFile.createNewFile();
        // FileWriter replaces the content, which does no harm because the file was just created
        // empty.
        FileWriter logWriter = new FileWriter(logFile);

        StringBuilder sb = new StringBuilder();
        sb.append("Version Name: ");
        sb.append(AppVersion.getVersionName(AppContextHolder.getApplication()));
        sb.append(".20170505.1100");
        sb.append("\r\n");
        logWriter.write(sb.toString());

        sb = new StringBuilder();
        // Each header line ends with CRLF, matching the separator used between entries.
        sb.append("Device Mode: ").append(DeviceInfo.getBrand()).append(" ").append(DeviceInfo.getModel()).append("\r\n");
        logWriter.write(sb.toString());

        sb = new StringBuilder();
        sb.append("Os Version: ").append(DeviceInfo.getOsVersion()).append("\r\n");
        logWriter.write(sb.toString());

        sb = new StringBuilder();
        sb.append("IMEI: ").append(DeviceInfo.getImei(AppContextHolder.getApplication())).append("\r\n");
        logWriter.write(sb.toString());
        logWriter.flush();
        logWriter.close();
    }

    // Deletes log files older than seven days, keeping the "WheeTalkWater" files
    public static void deleteOldLogs() {
        String dir;
        try {
            dir = logDirectory();
            if (dir != null) {
                File logDir = new File(dir);
                if (logDir.exists()) {
                    File[] logs = logDir.listFiles();
                    if (logs != null && logs.length != 0) {
                        // 604800000 ms is seven days. Formatting that moment as yyyyMMdd and
                        // parsing it gives a number that orders like the dates themselves, because
                        // the fields are zero-padded from most to least significant.
                        long threshold = Long.parseLong(dayFormat.format(new Date(System.currentTimeMillis() - 604800000)));
                        int i = 0;
                        int length = logs.length;
                        while (i < length) {
                            String day;
                            String filename = logs[i].getName();
                            // Files whose name contains this marker are never deleted.
                            if (!filename.contains("WheeTalkWater")) {
                                // The first run of eight digits in the name is taken as the file's
                                // day. A file without such a run falls back to its last-modified
                                // time.
                                day = StringUtils.findFirstMatch(filename, "\\d{8}");
                                if (day != null) {
                                    // Only days strictly older than the threshold are deleted; a
                                    // file from exactly seven days back is kept.
                                    if (Long.parseLong(day) < threshold) {
                                        logs[i].delete();
                                    }
                                } else if (Long.parseLong(dayFormat.format(new Date(logs[i].lastModified()))) < threshold) {
                                    logs[i].delete();
                                }
                            }
                            i++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the whole sweep, leaving the remaining files unchecked.
            Log.e("WTLog", "Delete log fail: " + e.toString());
        }
    }

    public static String logDirectory() {
        try {
            // Returns null after posting a toast when the SD card is unusable or short of space.
            // Callers treat null as a reason to skip file logging.
            return StorageUtils2.getStoragePath(".logs");
        } catch (SDCardStateException e) {
            ThreadHelper.getInstance().postToMain(new NotEnoughStorageToast11());
            e.printStackTrace();
        } catch (NotEnoughSpaceException e2) {
            ThreadHelper.getInstance().postToMain(new LowStorageToast4());
            e2.printStackTrace();
        }
        return null;
    }

    private static String formatEntry(String tag, String msg) {
        String ts = timestampFormat.format(Calendar.getInstance().getTime());
        Thread th = Thread.currentThread();
        StringBuilder sb = new StringBuilder(100);
        // Builds a line such as "Trd: 1 main <timestamp> Class: Chat > sent".
        sb.append("Trd: ").append(th.getId()).append(" ").append(th.getName()).append(" ");
        sb.append(ts);
        sb.append(" Class: ").append(tag).append(" > ").append(msg);
        return sb.toString();
    }

    // Only used to attach the caller's stack trace to a debug log entry
    static class TraceException extends Exception {
        private TraceException() {
        }
    }
}
