/*
 * Writes log lines through a native appender that the constructor creates and finalize destroys.
 * open first prunes the log directory by age, and also by size when a disk limit is set, then
 * opens the native appender using the mode's ordinal. Each level method writes only when the
 * configured level is at or below its own number: verbose 0, debug 1, info 2, warn 3, error 4,
 * fatal 5. The remaining setters forward straight to the native handle.
 */
package com.renvozo.library.optimus.log.core;

import android.text.TextUtils;

import java.io.File;

import unnamed.LogFileCleaner;
import unnamed.LogItem;
import unnamed.LogMode;

public class LogAppender {

    /**
     * 864000000 ms is ten days (864000000 / 86400000 = 10).
     */
    private static final long MAX_KEEP_TIME_MS    = 864000000;

    private              int  mLogLevel           = 0;
    private              long mNativeLogAppender  = 0;
    private long mMaxKeepTime  = MAX_KEEP_TIME_MS;
    /**
     * A negative value means there is no size limit, so open cleans by time only.
     */
    private long mMaxDiskSize = -1;

    public LogAppender() {
        mNativeLogAppender = nativeSetup();
    }

    static {
        System.loadLibrary("opticomn");
        System.loadLibrary("mlog");
    }

    public static native void setDebugLogLevel(int level);

    private native void nativeDestroy(long jpointer);

    private native long nativeSetup();

    private native void logwrite(long jpointer, int level, String tag, String content);

    private native void appenderOpen(long jpointer, int mode, String logPath, String logName);

    private native void appenderClose(long jpointer);

    private native void setConsoleLogOpen(long jpointer, boolean open);

    private native void setAppenderMode(long jpointer, int mode);

    private native void setSecurityLevel(long jpointer, int level);

    private native void appenderFlush(long jpointer, boolean syncFlush);


    /**
     * 打开 Mlog 日志。须指定写日志模式、日志级别、日志目录、日志文件名。
     * <p>
     * 打开前会按保留时间（及设置的磁盘上限）清理日志目录。
     *
     * @param mode 写日志模式
     * @param logLevel 日志级别
     * @param logPath 日志目录
     * @param logName 日志文件名
     */
    public void open(LogMode mode, int logLevel, String logPath, String logName) {
        // An empty path or name returns silently, leaving the level unchanged and the native
        // appender unopened.
        if (TextUtils.isEmpty(logPath) || TextUtils.isEmpty(logName)) {
            return;
        }

        File logDir = new File(logPath);
        logDir.mkdirs();

        if (mMaxDiskSize < 0) {
            LogFileCleaner.cleanByTime(logDir, mMaxKeepTime);
        } else {
            // Cleaning happens before appenderOpen, so the file that is about to be opened is not
            // yet being written.
            LogFileCleaner.cleanByTimeAndSize(logDir, mMaxKeepTime, mMaxDiskSize);
        }

        mLogLevel = logLevel;
        // The native side receives the enum position, so reordering the LogMode constants changes
        // which mode is opened.
        appenderOpen(mNativeLogAppender, mode.ordinal(), logPath, logName);
    }

    public void setLogLevel(int level) {
        mLogLevel = level;
    }

    public void setMaxKeepTime(long maxKeepTime) {
        // Takes seconds and stores milliseconds: 864000 seconds gives the 864000000 default. The
        // new value only applies at the next open.
        mMaxKeepTime = 1000 * maxKeepTime;
    }

    public void setMaxDiskSize(long maxDiskSize) {
        mMaxDiskSize = maxDiskSize;
    }

    public void logV(String tag, String content) {
        // With level 2, for example, info, warn, error and fatal are written, while verbose and
        // debug are dropped.
        if (mLogLevel <= 0) {
            logwrite(0, tag, content);
        }
    }

    public void logI(String tag, String content) {
        if (mLogLevel <= 2) {
            logwrite(2, tag, content);
        }
    }

    public void logD(String tag, String content) {
        if (mLogLevel <= 1) {
            logwrite(1, tag, content);
        }
    }

    public void logW(String tag, String content) {
        if (mLogLevel <= 3) {
            logwrite(3, tag, content);
        }
    }

    public void logE(String tag, String content) {
        if (mLogLevel <= 4) {
            logwrite(4, tag, content);
        }
    }

    public void logF(String tag, String content) {
        if (mLogLevel <= 5) {
            logwrite(5, tag, content);
        }
    }

    public void log(LogItem item) {
        // Writes at the item's own level with no check against mLogLevel.
        logwrite(item.level, item.tag, item.message);
    }

    private void logwrite(int level, String tag, String content) {
        // Null content is dropped, and a null tag becomes an empty string before the native call.
        if (content == null)
            return;

        tag = (tag == null) ? "" : tag;
        logwrite(mNativeLogAppender, level, tag, content);
    }

    /**
     * 关闭 Mlog 日志。
     * <p>
     * 在调用此方法之前，确保已经调用 {@link #appenderOpen(long, int, String, String)}
     */
    public void appenderClose() {
        appenderClose(mNativeLogAppender);
    }

    public void flush(boolean syncFlush) {
        appenderFlush(mNativeLogAppender, syncFlush);
    }

    /**
     * 是否打开控制台日志功能
     */
    public void setConsoleLogOpen(boolean isOpen) {
        setConsoleLogOpen(mNativeLogAppender, isOpen);
    }

    /**
     * 设置写日志模式。
     */
    public void setAppenderMode(int mode) {
        setAppenderMode(mNativeLogAppender, mode);
    }

    public void setSecurityLevel(int level) {
        setSecurityLevel(mNativeLogAppender, level);
    }

    /**
     * 获取当前的日志级别
     */
    public int getLogLevel() {
        return mLogLevel;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // The native appender is destroyed whether or not appenderClose was called first.
        nativeDestroy(mNativeLogAppender);
    }
}
