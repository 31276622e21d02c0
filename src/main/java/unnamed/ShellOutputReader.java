/*
 * Background thread that logs each line read from a shell process until a line reads exit, then
 * closes the given writer and destroys the process; the reader is closed in every case.
 */
package unnamed;

import android.util.Log;

import android.app.Service;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

public class ShellOutputReader extends Thread {

    final BufferedReader reader;
    final BufferedWriter writer;
    final Process shell;
    final Service service;

    public ShellOutputReader(Service service, BufferedReader reader,
                             BufferedWriter writer, Process shell) {
        super();
        this.service = service;
        this.reader = reader;
        this.writer = writer;
        this.shell = shell;
    }

    @Override
    public void run() {
        BootLogger.info("AbsDaemonService", "[SHELL OUTPUT] run");

        try {
            String msg;
            // A null from readLine means the stream ended; only an exact exit line triggers the
            // cleanup below.
            while ((msg = reader.readLine()) != null) {
                BootLogger.info("AbsDaemonService", "[SHELL OUTPUT] " + msg);
                if ("exit".equals(msg)) {
                    // the writer and the process are only released once the shell reports "exit"
                    BootLogger.info("AbsDaemonService", "[SHELL OUTPUT] execCommand end");

                    // Each step swallows its own exception, so a failed writer close still lets
                    // the process be destroyed.
                    try {
                        writer.close();
                    } catch (Exception e) {
                    }

                    try {
                        shell.destroy();
                    } catch (Exception e) {
                    }
                    break;
                }
            }

        } catch (IOException e) {
            // A read error is logged and the thread ends; the finally block still closes the
            // reader.
            BootLogger.info("AbsDaemonService", Log.getStackTraceString(e));

        } finally {
            try {
                reader.close();
                BootLogger.info("AbsDaemonService", "[SHELL OUTPUT] reader close");

            } catch (Exception e) {
            }
        }
    }

}
