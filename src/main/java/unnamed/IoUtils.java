/*
 * Static stream helpers: one buffers a whole stream in memory before decoding it, the other
 * swallows close failures.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/** Reading a whole stream as text, and closing streams without caring for errors. */
public final class IoUtils {

    private IoUtils() {
    }

    /** The stream's bytes as UTF-8 text; the stream is read to its end and left open. */
    public static String readToString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // Reads 8 KB chunks until read returns -1. The whole content is held in memory, and an
        // endless stream never returns.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // Decoding happens once at the end, so multi-byte UTF-8 characters split across chunk
        // boundaries stay intact.
        return out.toString("UTF-8");
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // A null argument is skipped. Only IOException is swallowed, so runtime exceptions
                // from close still propagate.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
