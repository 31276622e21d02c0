/*
 * Appends text to files on one background thread through a singleton, so callers never block on
 * disk. A single-thread executor runs tasks one at a time in submission order, so lines from
 * successive calls reach the file in that order. A separate private helper overwrites a file with
 * raw bytes.
 */
package com.nostra13.universalimageloader.network.analysis;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class RecordFileManager {

    /**
     * Created with the manager and never shut down; its one worker thread serves every write.
     */
    Executor executor = Executors.newSingleThreadExecutor();

    private static volatile RecordFileManager recordFileManager;

    private RecordFileManager() {
    }

    public static RecordFileManager getInstance() {
        if (recordFileManager == null) {
            synchronized (RecordFileManager.class) {
                if (recordFileManager == null) {
                    recordFileManager = new RecordFileManager();
                }
            }
        }

        return recordFileManager;
    }

    /**
     * Returns once the task is queued; write failures are printed on the worker thread rather than
     * thrown to the caller.
     */
    public synchronized void writeToFile(final File file, final String content) throws IOException {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // true opens the file in append mode, creating it if it does not exist.
                    FileWriter fileWriter = new FileWriter(file,true);
                    fileWriter.write(content);
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void wirteToFile(File file, byte[] content) throws IOException {
        FileOutputStream f = null;
        try {
            // Opens without append, replacing any existing content.
            f = new FileOutputStream(file.getAbsolutePath());
            f.write(content);
            f.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }finally {
            IoUtils.closeSilently(f);
        }

    }
}
