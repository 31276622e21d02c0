/*
 * Writes boot-time messages to Android logcat and appends each one to a per-day text file on
 * external storage, but only while both the local enabled flag and SdkConfig.debugMode are true.
 * Each public level method calls refreshActive first, so a later SdkConfig.setDebugMode call takes
 * effect on the next message. The file name is fixed once, at class load, from that moment's date.
 * appendToFile creates the directory and file as needed, then appends a line that buildLogLine
 * formats. Storage and I/O errors go to logcat and are swallowed.
 */
package unnamed;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class BootLogger {
    private static boolean enabled = true;
    private static boolean active;
    /**
     * getLogDirectory always ends in a separator, so this becomes "<storage
     * root>/.msgapp/sdk_logs/" with no doubled or missing slash.
     */
    private static final String logDir = getLogDirectory() + ".msgapp/sdk_logs/";
    private static final String logFileName;
    /**
     * "SS" prints at least two digits of milliseconds, so 7 ms shows as "07" and 123 ms as "123".
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS", Locale.getDefault());
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    /**
     * Computed once, so a process that keeps running past midnight still writes to the first day's
     * file.
     */
    private static final String today = dateFormat.format(new Date(System.currentTimeMillis()));

    static {
        // Gives "bootlog" plus an eight-digit yyyyMMdd date plus ".txt".
        logFileName = "bootlog" + today + ".txt";
        active = enabled && SdkConfig.debugMode;
    }

    private static void refreshActive() {
        active = enabled && SdkConfig.debugMode;
    }

    private static String tagFor(String module) {
        return "SDKLog BootLog " + module;
    }

    /**
     * The three level methods differ only in logcat priority; the file line records no level, so
     * warnings and errors look alike there.
     */
    public static void info(String module, String message) {
        refreshActive();
        if (active) {
            Log.i(tagFor(module), message);
            appendToFile(logFileName, module, message);
        }
    }

    public static void warn(String module, String message) {
        refreshActive();
        if (active) {
            Log.w(tagFor(module), message);
            appendToFile(logFileName, module, message);
        }
    }

    public static void error(String module, String message) {
        refreshActive();
        if (active) {
            Log.e(tagFor(module), message);
            appendToFile(logFileName, module, message);
        }
    }

    private static void appendToFile(String fileName, String tag, String message) {
        RandomAccessFile raf = null;
        try {
            // With storage not mounted, nothing is written and no error is logged.
            if (isStorageMounted()) {
                File dir = new File(logDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, fileName);
                if (!file.exists()) {
                    file.createNewFile();
                }
                raf = new RandomAccessFile(file, "rw");
                // "rw" mode opens at offset 0, so without this seek the new entry would overwrite
                // the start of the file instead of appending.
                raf.seek(file.length());
                // The leading CRLF separates entries, which also leaves the first line of a new
                // file empty.
                raf.write(("\r\n" + buildLogLine(tag, message)).getBytes());
            }
        } catch (Exception e) {
            // An empty module still yields the tag "SDKLog BootLog ".
            Log.e(tagFor(""), e.toString(), e);
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    Log.e(tagFor(""), e.toString(), e);
                }
            }
        }
    }

    private static boolean isStorageMounted() {
        return "mounted".equalsIgnoreCase(Environment.getExternalStorageState());
    }

    private static String getLogDirectory() {
        String directory = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (!directory.endsWith(File.separator)) {
            return directory + File.separator;
        }
        return directory;
    }

    /**
     * For module "Net" and message "started" on the main thread this yields "9017 (Trd: 1 main)
     * <timestamp> Class: Net > started", with the timestamp from timeFormat.
     */
    private static String buildLogLine(String module, String message) {

        String line;

        String dateTime = timeFormat.format(Calendar.getInstance().getTime());
        Thread currentThread = Thread.currentThread();

	StringBuilder builder;
	builder = new StringBuilder();
	builder.append(9017);
	builder.append(" (Trd: ");
	builder.append(currentThread.getId());
	builder.append(" ");
	builder.append(currentThread.getName());
	builder.append(") ");
	builder.append(dateTime);
	builder.append(" Class: ");
	builder.append(module);
	builder.append(" > ");
	builder.append(message);
	
	line = builder.toString();
    
        return line;
    }
}
