/*
 * Writes tagged log lines to Logcat, and the methods ending in ToFile also append them to a daily
 * text file on external storage; nothing is written unless SdkConfig.debugMode is set. The
 * directory and the file name, which holds the yyyyMMdd date, are fixed when the class loads, so a
 * process that runs past midnight keeps writing to the first day's file. A static counter shared
 * by all instances triggers a sweep of old log files after a set number of writes. logFormatted
 * turns a format and arguments into a LogEntry and sends its message, plus any stack trace, to
 * Logcat only.
 */
package unnamed;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.sql.Date;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@SuppressWarnings("javadoc")
public class SdkLogger implements Serializable {
    private static final long serialVersionUID = -1227274521521287937L;
    private static final String logDirectory = getLogDirectory() + ".shanliao/sdk_logs/";

    private static final SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS", Locale.getDefault());
    private final static SimpleDateFormat df = new java.text.SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    private static final String today = df.format(new Date(System.currentTimeMillis()));

    private static final String logFileName = "imsdk_log" + today + ".txt";

    private String tag;
    /**
     * Shared by every instance; it counts writes to an already existing log file since the last
     * sweep.
     */
    private static int writeCount = 0;

    private String getTag() {
        return "SDKLog " + tag;
    }

    public void errorToFile(String caller, String msg) {
        if (SdkConfig.debugMode) {
            Log.e(getTag(), msg);
            writeToFile(logFileName, caller, msg);
        }
    }

    public void warnToFile(String caller, String msg) {
        if (SdkConfig.debugMode) {
            Log.w(getTag(), msg);
            writeToFile(logFileName, caller, msg);
        }
    }

    public void infoToFile(String caller, String msg) {
        if (SdkConfig.debugMode) {
            Log.i(getTag(), msg);
            writeToFile(logFileName, caller, msg);
        }
    }

    /**
     * The methods without ToFile in their name write only to Logcat, never to the file.
     */
    public void info(String msg) {
        if (SdkConfig.debugMode) {
            Log.i(getTag(), msg);
        }
    }

    public void info(String caller, String msg) {
        if (SdkConfig.debugMode) {
            Log.i(getTag(), caller + ": " + msg);
        }
    }

    public void warn(String caller, String msg) {
        if (SdkConfig.debugMode) {
            Log.w(getTag(), caller + ": " + msg);
        }
    }

    public void log(String caller, String msg) {
        if (SdkConfig.debugMode) {
            Log.d(getTag(), caller + ": " + msg);
        }
    }

    /**
     * Appends one line by seeking to the current end; each line begins with CRLF, so a new file
     * starts with an empty line. It returns quietly when external storage isn't mounted, and other
     * failures go to Logcat rather than to the caller.
     */
    private void writeToFile(String newFileName,String caller, String msg) {
        RandomAccessFile raf = null;
        try {
            if (!isStorageMounted()) {
                return;
            }
            File logDir = new File(logDirectory);
            if (false == logDir.exists()) {
                logDir.mkdirs();
            }
            final File logFile = new File(logDir, newFileName);
            if (logFile.exists()) {
                // Each write to an existing file adds one to the count. Once the count has passed
                // 50, the sweep runs on the next such write, the 52nd since the last reset, and
                // the count restarts at 0. Creating a new file doesn't count.
                if (writeCount > 50) {
                    deleteOldLogs(logFile);
                    writeCount = 0;
                } else {
                    writeCount++;
                }
            } else {
                logFile.createNewFile();
            }
            raf = new RandomAccessFile(logFile, "rw");
            raf.seek(logFile.length());
            StringBuilder line = new StringBuilder();
            line.append("\r\n").append(formatLine(caller, msg));
            raf.write(line.toString().getBytes());
        } catch (Exception e) {
            Log.e("SDKLog ", e.toString(), e);
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    Log.e("SDKLog ", e.toString(), e);
                }
            }
        }
    }

    private boolean isStorageMounted() {
        final String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(state)) {
            return true;
        }
        return false;
    }

    /**
     * Adds a trailing separator when it is missing, so appending the relative log path gives a
     * proper nested path.
     */
    private static String getLogDirectory() {
        final File column = Environment.getExternalStorageDirectory();
        final String logDirectory = column.getAbsolutePath();
        return !logDirectory.endsWith(File.separator) ? logDirectory + File.separator : logDirectory;
    }

    private static void deleteOldLogs(final File column) throws IOException {
        final String absolutePath = column.getAbsolutePath();
        // Keeps everything up to and including the last separator, which is the folder holding the
        // log file.
        final File parentDir = new File(absolutePath.substring(0, (absolutePath.lastIndexOf(File.separator) + 1)));
        final File[] logFiles = parentDir.listFiles();
        if (logFiles == null || logFiles.length == 0) {
            return;
        }
        // The age is the number of days between the yyyyMMdd dates.
        // For example, 20240301 minus 20240215 is 15 days, so the file is kept.
        long toDay = df.parse(df.format(new Date(System.currentTimeMillis())), new ParsePosition(0)).getTime();
        for (final File logFile : logFiles) {
            final String subStr = logFile.getName();
            if (subStr.contains("imsdk_log")) {
                // Files without eight digits in a row are skipped; the date is read from the text
                // between the prefix and ".txt".
                if(StringUtils.containsMatch(subStr, "\\d{8}")){
                    // Rounding to whole days absorbs the 23- or 25-hour days around
                    // daylight-saving changes.
                    long calculateY = Math.round((toDay - df.parse(subStr.substring("imsdk_log".length(),subStr.indexOf(".txt")), new ParsePosition(0)).getTime()) / 86400000.0);
                    if(calculateY > 15){
                        logFile.delete();
                    }
                }
            }
        }
    }

    /**
     * Builds the fixed number, then "(Trd: " with the thread id and name, then the time to the
     * millisecond, then "Class: " followed by caller, " > " and msg.
     */
    private static String formatLine(String caller, String msg) {
        String time = s.format(Calendar.getInstance().getTime());
        Thread t = Thread.currentThread();
        StringBuilder formatted = new StringBuilder();
        formatted.append(9017).append(" (Trd: ").append(t.getId()).append(" ").append(t.getName())
                .append(") ");
        formatted.append(time).append(" ").append("Class: ");
        formatted.append(caller).append(" > ").append(msg);
        return formatted.toString();
    }

    /**
     * Package-private; SdkLoggerFactory builds instances with a tag it has already shortened.
     */
    SdkLogger(String tagString) {
        tag = tagString;
    }

    /**
     * Logs the formatted message at info level when debug mode is on.
     * 
     * @param format
     *            The message format string.
     * @param args
     *            The format arguments.
     */
    public void logFormatted(String format, Object... args) {
        if (SdkConfig.debugMode) {
            logWithArgs(format, args);
        }
    }

    private void logWithArgs(String format, Object... args) {
        final LogEntry record = LogEntryFactory.create(format, args);
        logMessage(record.getMessage(), record.getThrowable());
    }

    void logMessage(String message, Throwable error) {
        // Append the stack trace to the message.
        if (error != null) {
            message = message + "\n" + Log.getStackTraceString(error);
        }

        if (SdkConfig.debugMode) {
            Log.i("SDKLog " + tag, message);
        }
    }

}
