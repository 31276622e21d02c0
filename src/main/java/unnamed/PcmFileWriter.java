/*
 * Runs as a HandlerThread. start() creates the thread's handler, and the recording side calls
 * write to queue copies of PCM blocks. Each periodic AudioRecord notification drains the queue
 * through SimpleLame into the file. A message with what 1 sent to getHandler() drains what is
 * left, flushes the encoder, closes the file and the encoder, reports the outcome and quits the
 * thread. The pending list is the shared queue and is touched only under its own lock.
 */
package unnamed;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.renvozo.shanliao.media.audio.lame.SimpleLame;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Encodes the recorded PCM blocks to MP3 on its own thread and writes them to the output file.
 * Blocks are encoded as the recorder reports its position; message 1 ends the file.
 */
public class PcmFileWriter extends HandlerThread implements AudioRecord.OnRecordPositionUpdateListener {

    /** Told when the file is complete or could not be written. */
    public interface WriterCallback {
        void onWriteError(String msg);

        void onWriteFinish(String targetFilePath);
    }

    private final File outputFile;
    private final FileOutputStream output;
    /**
     * This buffer is reused for every encode and for the flush. With bufferSize 4096 it is 7200 +
     * 4096 × 2 × 1.25 = 17440 bytes.
     */
    private final byte[] mp3Buffer;
    private final List<short[]> pending = new ArrayList<>();
    private Handler handler;
    private WriterCallback callback;

    public PcmFileWriter(File outputFile, int bufferSize) throws FileNotFoundException {
        super("PcmFileWriter");
        this.outputFile = outputFile;
        this.output = new FileOutputStream(outputFile);
        // LAME's worst case: 1.25 bytes a sample plus 7200.
        this.mp3Buffer = new byte[(int) (7200 + bufferSize * 2 * 1.25)];
    }

    public void setCallback(WriterCallback callback) {
        this.callback = callback;
    }

    @Override
    public synchronized void start() {
        super.start();
        // The handler is created after super.start() because getLooper() waits for the thread's
        // looper. getHandler returns null until start has run.
        handler = new Handler(getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    finishFile();
                }
            }
        };
    }

    public Handler getHandler() {
        return handler;
    }

    public void write(short[] data, int size) {
        // Copies only the first size samples, so the caller can reuse its buffer right away.
        short[] copy = new short[size];
        System.arraycopy(data, 0, copy, 0, size);
        synchronized (pending) {
            pending.add(copy);
        }
    }

    @Override
    public void onMarkerReached(AudioRecord recorder) {
    }

    @Override
    public void onPeriodicNotification(AudioRecord recorder) {
        try {
            encodePending();
        } catch (IOException e) {
            fail(e.toString());
        }
    }

    private void encodePending() throws IOException {
        List<short[]> blocks;
        synchronized (pending) {
            // Takes a snapshot and clears the list under the lock, so encoding runs without
            // holding the lock and each block is encoded once.
            blocks = new ArrayList<>(pending);
            pending.clear();
        }
        for (short[] block : blocks) {
            int size = SimpleLame.encode(block, block, block.length, mp3Buffer);
            if (size > 0) {
                output.write(mp3Buffer, 0, size);
            }
        }
    }

    private void finishFile() {
        try {
            encodePending();
            int size = SimpleLame.flush(mp3Buffer);
            if (size > 0) {
                output.write(mp3Buffer, 0, size);
            }
            output.close();
            SimpleLame.close();
            if (callback != null) {
                callback.onWriteFinish(outputFile.getPath());
            }
        } catch (IOException e) {
            fail(e.toString());
        } finally {
            // quit runs whether the file finished or failed, so the thread always ends after
            // message 1.
            quit();
        }
    }

    private void fail(String msg) {
        if (callback != null) {
            callback.onWriteError(msg);
        }
    }
}
