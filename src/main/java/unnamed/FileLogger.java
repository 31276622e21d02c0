/*
 * Appends timestamped text blocks to one file on external storage through a PrintWriter wrapped in
 * a PrintWriterPrinter. The constructor opens the file only when external storage is mounted; if
 * storage is absent or opening fails, both fields stay null and write and close do nothing.
 * Callers write one or more messages and then call close to flush them.
 */
package unnamed;

import android.os.Environment;
import android.util.Log;
import android.util.PrintWriterPrinter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileLogger {

    /**
     * Tag for this class.
     */
    private static final String tag = FileLogger.class.getSimpleName();

    private PrintWriter writer;

    private PrintWriterPrinter printer;

    public FileLogger(String dir, String fileName) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                // The path is plain concatenation, so dir must end with a separator. The true flag
                // opens the file in append mode, which keeps earlier entries.
                OutputStream outStream = new FileOutputStream(dir + fileName, true);
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outStream, "UTF-8");
                writer = new PrintWriter(outputStreamWriter);
                printer = new PrintWriterPrinter(writer);
            } catch (IOException ex) {
                Log.e(tag, dir + fileName + " isn't exist.");
            }
        }
    }

    public void close() {
        if (writer != null) {
            writer.flush();
            writer.close();
        }
    }

    public synchronized void write(String message) {
        if (printer != null) {
            // A new formatter is made on each call, so no SimpleDateFormat, which is not
            // thread-safe, is shared between threads.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());
            // Each entry is the timestamp, a blank line, the message, and then a dashed separator
            // with blank lines around it.
            printer.println(formatter.format(new Date()) + "\n");
            printer.println(message);
            printer.println("\n---------------------------------\n");
        }
    }
}
