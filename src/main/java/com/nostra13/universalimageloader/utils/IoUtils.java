/*
 * Stream plumbing for the loader: copyStream moves bytes while reporting progress to a
 * CopyListener that may cancel the copy before most of the image has arrived. The other helpers
 * read a stream into an array, drain it or close it while swallowing errors. Callers own the
 * streams they pass in: only readAndCloseStream, and getByteFromFile for its own stream, close
 * anything.
 */
package com.nostra13.universalimageloader.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stream helpers of the image loader. */
public final class IoUtils {
    public static final int DEFAULT_BUFFER_SIZE = 32 * 1024;
    public static final int DEFAULT_IMAGE_TOTAL_SIZE = 500 * 1024;
    /** Once this share of an image has arrived, a listener can no longer stop the copy. */
    public static final int CONTINUE_LOADING_PERCENTAGE = 75;

    private IoUtils() {
    }

    public static boolean copyStream(InputStream is, OutputStream os, CopyListener listener) throws IOException {
        return copyStream(is, os, listener, DEFAULT_BUFFER_SIZE);
    }

    /** @return false when the listener stopped the copy */
    public static boolean copyStream(InputStream is, OutputStream os, CopyListener listener, int bufferSize) throws IOException {
        int current = 0;
        // available() is only an estimate and may be 0, so a non-positive value falls back to 500
        // KB; this also keeps total from ever being 0 in the percentage division.
        int total = is.available();
        if (total <= 0) {
            total = DEFAULT_IMAGE_TOTAL_SIZE;
        }
        byte[] bytes = new byte[bufferSize];
        int count;
        // The listener is asked once before any byte is read, with current 0, so it can cancel at
        // once; 0 percent is below the threshold, so a false there always stops.
        if (shouldStopLoading(listener, current, total)) {
            return false;
        }
        while ((count = is.read(bytes, 0, bufferSize)) != -1) {
            os.write(bytes, 0, count);
            current += count;
            if (shouldStopLoading(listener, current, total)) {
                return false;
            }
        }
        // Flushed only on a full copy; a stopped copy returns false without flushing.
        os.flush();
        return true;
    }

    private static boolean shouldStopLoading(CopyListener listener, int current, int total) {
        if (listener != null) {
            boolean shouldContinue = listener.onBytesCopied(current, total);
            // A false from the listener counts only below 75 percent, in integer maths. With the
            // 512000 default total and 32 KB chunks, 11 chunks give 70 and stop, while 12 chunks
            // give 76 and the copy goes on. When available() underestimated the size, current can
            // pass total and the percentage exceeds 100.
            return !shouldContinue && 100 * current / total < CONTINUE_LOADING_PERCENTAGE;
        }
        return false;
    }

    public static void readAndCloseStream(InputStream is) {
        byte[] bytes = new byte[DEFAULT_BUFFER_SIZE];
        try {
            while (is.read(bytes, 0, DEFAULT_BUFFER_SIZE) != -1) {
                // drained
            }
        } catch (IOException ignored) {
            // closed below
        } finally {
            closeSilently(is);
        }
    }

    public static void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }

    /** Reads the stream to its end; null for a null stream. The stream stays open. */
    public static byte[] getBytesFromStream(InputStream is) throws IOException {
        if (is == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        int count;
        // The output grows as needed, so the whole stream is held in memory.
        while ((count = is.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    /** The file's bytes, or null when the file is null, missing or unreadable. */
    public static byte[] getByteFromFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            return getBytesFromStream(is);
        } catch (IOException e) {
            // FileNotFoundException is an IOException, so a file removed after the exists() check
            // also ends here with null.
            L.e(e);
            return null;
        } finally {
            closeSilently(is);
        }
    }

    /** Told of copy progress; returning false asks to stop the copy. */
    public interface CopyListener {
        boolean onBytesCopied(int current, int total);
    }
}
