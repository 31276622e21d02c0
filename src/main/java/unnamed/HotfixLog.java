/*
 * Static logging helper that sends messages to logcat and appends timestamped entries to a log
 * file in the app's internal files directory. Logcat output from logInfo, logDebug and logError is
 * gated by debugEnabled. File output goes through appendToFile, which does nothing until
 * setContext supplies a Context, because the directory is derived from it. When the file does not
 * exist yet, a header describing the app version and device is written before the first entry.
 * logInfo writes to both logcat and the file, while writeErrorLog writes to the file regardless of
 * debugEnabled.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class HotfixLog {

    private static Context appContext;
    /**
     * Pattern "SS" pads milliseconds to at least two digits, so 5 ms prints as 05 and 123 ms
     * prints as 123.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS", Locale.getDefault());
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    /**
     * Computed once when the class is initialised, so it keeps the date of first use for the life
     * of the process.
     */
    private static final String today = dateFormat.format(new Date(System.currentTimeMillis()));
    private static final String exceptionFileName = "hotfix_exception" + today + ".txt";
    private static boolean debugEnabled = true;
    private static boolean writeToFile = true;

    public static void setContext(Context context) {
        appContext = context;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void logInfo(String className, String msg) {
        if (debugEnabled) {
            Log.i(className, msg);
            // Skipped silently when no Context has been set; the logcat line above is still
            // written.
            if (writeToFile && appContext != null) {
                appendToFile("hotfix_error.txt", className, msg);
            }
        }
    }

    public static void logDebug(String className, String msg) {
        if (debugEnabled) {
            Thread thread = Thread.currentThread();
            Log.d(className, " (Trd: " + thread.getId() + " " + thread.getName() + ") " + className + " > " + msg);
        }
    }

    /**
     * Not gated by debugEnabled, so file entries are still written when logcat output is off. It
     * still does nothing until setContext has been called.
     */
    public static void writeErrorLog(String className, String msg) {
        appendToFile("hotfix_error.txt", className, msg);
    }

    public static void logError(String className, String msg) {
        if (debugEnabled) {
            Log.e(className, msg);
        }
    }

    /**
     * Every exception, including I/O failures, is caught and only reported to logcat, so logging
     * never throws to the caller.
     */
    private static void appendToFile(String fileName, String className, String msg) {
        RandomAccessFile raFile = null;

        try {
            String hotfixDir = getHotfixDir();
            if (hotfixDir == null) {
                return;
            }

            File dir = new File(hotfixDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File logFile = new File(dir, fileName);

            // The header is written only for a new file. It ends with a line break and every entry
            // starts with one, so a blank line separates the header from the first entry.
            if (!logFile.exists()) {
                writeFileHeader(logFile);
            }

            raFile = new RandomAccessFile(logFile, "rw");
            // Seeking to the current length turns the write into an append; without it the
            // RandomAccessFile would overwrite from the start of the file.
            raFile.seek(logFile.length());
            raFile.write(("\r\n" + formatLogLine(className, msg)).getBytes());

        } catch (Exception e) {
            Log.e("HTLog", e.toString());

        } finally {
            if (raFile != null) {
                try {
                    raFile.close();
                } catch (IOException e) {
                    Log.e("HTLog", e.toString());
                }
            }
        }
    }

    /**
     * FileWriter is opened without the append flag and truncates, so this must only run on a file
     * that did not exist, which appendToFile checks first.
     */
    private static void writeFileHeader(File logFile) throws IOException {
        if (appContext == null) {
            return;
        }

        logFile.createNewFile();

        FileWriter writer = new FileWriter(logFile);

        writer.write("Version Name: " + AppVersion.getVersionName(appContext) + "\r\n");
        writer.write("Device Mode: " + android.os.Build.MANUFACTURER + " " + DeviceInfo.getModel() + "\r\n");
        writer.write("Os Version: " + DeviceInfo.getOsVersion() + "\r\n");
        writer.write("IMEI: " + DeviceInfo.getImei(appContext) + "\r\n");

        writer.flush();
        writer.close();
    }

    /**
     * logDebug only writes to logcat, so calling it here does not recurse back into appendToFile.
     */
    private static String getHotfixDir() {
        String hotfixDir = null;
        if (appContext != null) {
            hotfixDir = appContext.getFilesDir() + "/hotFix";
            logDebug("HTLog", hotfixDir);
        }

        return hotfixDir;
    }

    private static String formatLogLine(String className, String msg) {
        String time = timeFormat.format(Calendar.getInstance().getTime());
        Thread thread = Thread.currentThread();
        return "Trd: " + thread.getId() + " " + thread.getName() + " " + time + " Class: " + className + " > " + msg;
    }
}
