/*
 * Small helpers for reading local files: opening a path as a stream, joining a stream's text lines
 * into one string, and reading a whole file into bytes.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtil {

    /**
     * 打开本地文件的inputstream
     */
    public static InputStream openFileInputStream(String path) throws IOException {
        return new FileInputStream(path);
    }


    /**
     * 从inputstream中读取所有字符串(不保留换行符)
     */
    public static String readStreamToString(InputStream in) throws IOException {
        // Decodes with the platform default charset, and the reader is not closed here, so the
        // caller still owns the stream.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuffer result = new StringBuffer();
        String data = null;

        while ((data = reader.readLine()) != null) {
            // readLine strips line terminators, so the input "a\nb" becomes "ab".
            result.append(data);
        }

        return result.toString();
    }

    /** The whole file, or null when it can't be read. */
    public static byte[] readBytes(File file) {
        try {
            InputStream in = new FileInputStream(file);
            try {
                return FileUtils.readStreamBytes(in);
            } finally {
                // Closes the stream whether reading succeeds or throws; an IOException from
                // opening, reading or closing makes the method return null.
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
