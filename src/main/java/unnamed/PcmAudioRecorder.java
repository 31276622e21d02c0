/*
 * Records mono 16 kHz 16-bit PCM from the microphone. Callers set an output file and then call
 * start, which runs RecordingThread. That thread calls initAudioRecorder, reads buffers, and
 * passes them to a PcmFileWriter that runs on its own handler. stop clears the recording flag,
 * frees the AudioRecord, interrupts the thread, and sends message 1 to the writer. The writer
 * answers through onWriteFinish or onWriteError, and results reach the caller through
 * RecordCallback2.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Message;

import com.renvozo.shanliao.media.audio.lame.SimpleLame;

import java.io.File;
import java.io.FileNotFoundException;

public class PcmAudioRecorder implements PcmFileWriter.WriterCallback {

  static final String TAG = PcmAudioRecorder.class.getSimpleName();

  enum PcmFormat {
    PCM_8BIT(1, AudioFormat.ENCODING_PCM_8BIT), PCM_16BIT(2, AudioFormat.ENCODING_PCM_16BIT);

    private int bytesPerSample;
    private int encoding;

    private PcmFormat(int bytesPerSample, int encoding) {
      this.bytesPerSample = bytesPerSample;
      this.encoding = encoding;
    }

    public int getBytesPerSample() {
      return bytesPerSample;
    }

    public int getEncoding() {
      return encoding;
    }
  }

  private static final PcmFormat audioFormat = PcmFormat.PCM_16BIT;

  AudioRecord audioRecord = null;
  private Thread recordThread;
  /**
   * Volatile because RecordingThread's read loop polls it while stop clears it from another
   * thread.
   */
  volatile boolean recording = false;
  int bufferSize;
  short[] buffer;
  /**
   * Reset to false by RecordingThread at each start, so checkPermission inspects the data once per
   * recording.
   */
  boolean permissionChecked = false;//检查录音权限

  PcmFileWriter writer;
  private File outputFile;
  private RecordCallback2 callback;

  public void setOutputFile(File outputFile) {
    this.outputFile = outputFile;
  }

  public void start() {
    Logger3.debug(TAG, "start!");

    // The flag is only set once RecordingThread has started capturing, so it does not block a
    // second start call made before that point.
    if (recording) {
      Logger3.debug(TAG, "start! is recording, return!");
      return;
    }

    recordThread = new RecordingThread(this);
    recordThread.start();
  }

  public void stop() {
    stopInner();
    Logger3.debug(TAG, "stop");
  }

  final void stopInner() {
    Logger3.debug(TAG, "stopInner!");

    recording = false;
    release();
    if (writer != null) {
      // Message 1 goes to the writer's handler, which later replies through onWriteFinish or
      // onWriteError.
      Message.obtain(writer.getHandler(), 1).sendToTarget();
    }
  }

  /**
   * Safe to call more than once, because it nulls audioRecord and recordThread after freeing them.
   * onWriteError relies on this, since it runs release through stopInner and again through
   * notifyError.
   */
  public void release() {
    Logger3.debug(TAG, "release!");

    if (audioRecord != null) {
      try {
        audioRecord.stop();
      } catch (Exception e) {
        e.printStackTrace();
      }

      try {
        audioRecord.release();
      } catch (Exception e) {
        e.printStackTrace();
      }

      audioRecord = null;
      Logger3.debug(TAG, "release mAudioRecord = null;");
    }

    if (recordThread != null) {
      try {
        // Loops until the interrupt flag is seen as set, or the thread has ended (an ended thread
        // may never show the flag).
        while (recordThread.isAlive() && !recordThread.isInterrupted()) {
          recordThread.interrupt();
        }
        recordThread = null;
        Logger3.debug(TAG, "mRecordThread interrupt");
      } catch (Exception e) {
        Logger3.error(TAG, "stop thread exception: " + e.toString());
      }
    }
  }

  public boolean isRecording() {
    return recording;
  }

  final boolean initAudioRecorder() throws FileNotFoundException {
    Logger3.debug(TAG, "initAudioRecorder");
    bufferSize =
        AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO, audioFormat.getEncoding());
    // getMinBufferSize returns a negative error code when the parameters are not supported.
    if (bufferSize < 0) {
      return false;
    }

    //bufferSize 的采样数向上取整为 160 的整数倍
    int bytePerWrite = bufferSize / audioFormat.getBytesPerSample();
    // Example: 1300 bytes is 650 samples with remainder 10, so the size becomes 800 samples, which
    // is 1600 bytes. A size of 1280 bytes is 640 samples, which is already a multiple of 160 and
    // stays unchanged.
    int remainder = bytePerWrite % 160;
    if (remainder != 0) {
      bufferSize = (bytePerWrite + 160 - remainder) * audioFormat.getBytesPerSample();
    }

    // Waits in 10 ms steps until any earlier AudioRecord has been released and set to null.
    // Interrupts are ignored.
    while (audioRecord != null) {
      try {
        Thread.currentThread().sleep(10L);
      } catch (InterruptedException e) {
      }
    }

    audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000,
        AudioFormat.CHANNEL_IN_MONO, audioFormat.getEncoding(), bufferSize);

    if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
      buffer = new short[bufferSize];
      SimpleLame.init(16000, 1, 16000, 16, 2);

      writer = new PcmFileWriter(outputFile, bufferSize);
      writer.setCallback(this);
      writer.start();

      audioRecord.setRecordPositionUpdateListener(writer, writer.getHandler());
      // A notification every 160 frames at 16000 Hz arrives every 10 ms on the writer's handler.
      audioRecord.setPositionNotificationPeriod(160);

      return true;
    }
    return false;
  }

  final void notifyStarted() {
    if (callback != null) {
      callback.onStart(outputFile.getPath());
    }
  }

  final void notifyVolume(short[] data, int readSize) {
    if (callback != null) {
      callback.onVolume(data, readSize);
    }
  }

  /**
   * Looks only at the first buffer it is given. If no sample there passes hasVoiceData, it reports
   * invalid data.
   */
  final void checkPermission(short[] data, int readSize) {
    if (!permissionChecked) {
      boolean hasValidData = hasVoiceData(data);
      permissionChecked = true;
      Logger3.error(TAG, "onProcessing, Checking permission: " + hasValidData);
      if (!hasValidData) {
        notifyInvalidData("data invalid");
      }
    }
  }

  private void notifyRecordFinish(String targetFilePath) {
    if (callback != null) {
      callback.onRecordFinish(targetFilePath);
    }
  }

  /**
   * Frees the recorder before the callback fires, so the callback sees it already stopped.
   */
  final void notifyError(String msg) {
    release();
    if (callback != null) {
      callback.onError(msg);
    }
  }

  final void notifyInvalidData(String msg) {
    if (callback != null) {
      callback.onInvalidData(msg);
    }
  }

  /**
   * A write failure stops capture and then reports the error.
   */
  @Override public void onWriteError(String msg) {
    stopInner();
    notifyError(msg);
  }

  @Override public void onWriteFinish(String targetFilePath) {
    notifyRecordFinish(targetFilePath);
  }

  public void setCallback(RecordCallback2 callback) {
    this.callback = callback;
  }

  //有语音数据的塞0x100
  public static boolean hasVoiceData(short[] data) {
    // True if any sample has bit 0x100 set. An empty array gives false.
    boolean hasData = false;
    for (short sh : data) {
      if ((sh & 0x100) != 0) {
        hasData = true;
        break;
      }
    }
    return hasData;
  }
}
