/*
 * Capture thread for PcmAudioRecorder. It sets up and starts the AudioRecord, reporting an error
 * and exiting if either step fails. It then reads buffers until the recording flag clears or a
 * read returns nothing. Each read is written to the file, its RMS volume is reported, and after
 * the first six reads the data is checked for a voice signal. The thread ends by calling
 * stopInner.
 */
package unnamed;

import android.os.Process;

class RecordingThread extends Thread {
  final PcmAudioRecorder recorder;

  RecordingThread(PcmAudioRecorder recorder) {
    super();
    this.recorder = recorder;
  }

  @Override public void run() {
    try {
      // A false return, for example when getMinBufferSize fails or the AudioRecord does not
      // initialize, is reported as an initializing error.
      if (!recorder.initAudioRecorder()) {
        recorder.notifyError("Audio recorder initializing error!");
        return;
      }
    } catch (Exception e) {
      // Any exception thrown during setup is reported as a missing target file.
      e.printStackTrace();
      recorder.notifyError("Target file not found!");
      return;
    }

    try {
      recorder.audioRecord.startRecording();
    } catch (IllegalStateException e) {
      e.printStackTrace();
      recorder.notifyError("AudioRecord can not start, illegal state!");
      return;
    }

    // Raised to urgent audio priority only after capture has started.
    Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
    recorder.notifyStarted();

    int readSize = 0;
    recorder.recording = true;//recorder is ready
    recorder.permissionChecked = false;

    // Set once a positive read has happened after the sixth read; used to decide whether an empty
    // read means invalid data.
    boolean hasData = false;
    int readIndex = 0;

    while (recorder.recording && recorder.audioRecord != null) {//record in thread
      //从音频硬件缓冲区中读取数据，准备写入到文件
      //此方法返回的shorts的总数据
      //每一个样本在这种格式下是一个16位数的short
      readSize = recorder.audioRecord.read(recorder.buffer, 0, recorder.bufferSize);
      Logger3.debug(PcmAudioRecorder.TAG,
          "mAudioRecord read# index = " + readIndex + ", readSize = " + readSize);
      if (readSize > 0) {//process the received data
        //交给 PcmFileWriter 写入文件
        recorder.writer.write(recorder.buffer, readSize);
        computeAndNotifyVolume(recorder.buffer, readSize);

        // The first six reads, with indices 0 to 5, skip the voice check.
        if (readIndex > 5) {
          recorder.checkPermission(recorder.buffer, readSize);
          hasData = true;
        }
      } else if (readIndex > 5) {//process readSize <= 0
        // An empty read after the sixth read ends the loop. It also reports invalid data, unless a
        // positive read already happened after the sixth read.
        if (!hasData) {//not has data
          recorder.notifyInvalidData("readSize <= 0");
        }
        break;
      } else {
        // Reached on an empty read during the first six reads; the loop logs it and keeps reading.
        Logger3.errorAndSave(PcmAudioRecorder.TAG, "It shounld not here: readSize <= 0 and index > 5");
      }

      readIndex++;
    }

    // Runs on every exit from the loop, which sends the writer its finish message.
    recorder.stopInner();
  }

  private void computeAndNotifyVolume(short[] data, int readSize) {
    long sum = 0;
    for (int i = 0; i < readSize; i++) {
      // Summed in a long, so large loud buffers do not wrap around; e.g. 2560 samples at 32767
      // go past the int range.
      sum += data[i] * data[i];
    }
    //RMS volume.
    int v = readSize > 0 ? (int) Math.sqrt(sum / readSize) : 0;
    // Example: samples 3 and 4 give a sum of 25, integer division by 2 gives 12, and the square
    // root truncates to 3.
    recorder.notifyVolume(data, v);
  }
}
