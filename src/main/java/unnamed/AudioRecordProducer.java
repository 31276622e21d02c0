/*
 * Captures PCM audio from the platform AudioRecord on a dedicated thread and hands each chunk to
 * the listener. start() first stops and joins any earlier recording thread, then starts a new one
 * that calls runRecording through AudioRecordRunnable. runRecording creates and starts the
 * recorder, reporting 0, 1 or 2 through onStatus and returning when a step fails. Otherwise it
 * reads in a loop until stop() sets the shared flag, and then it releases the recorder. The
 * setters only change fields that the next runRecording reads, so they take effect at the next
 * start().
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

public class AudioRecordProducer extends AudioProducer {

    private AudioRecord audioRecord;
    private int sampleRate = 44100;
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private int audioSource = MediaRecorder.AudioSource.MIC;
    private int bufferSize;
    /**
     * Written by the calling thread in start() and stop(), and read by the recording thread's
     * loop, so it is volatile.
     */
    private volatile boolean stopped = false;
    private Thread thread;

    private Runnable recordRunnable=new AudioRecordRunnable(this);

    public void start() {
        Log.d("FLY_AudioRecordWrapper", "start");
        // Waiting for the old thread keeps two threads from using audioRecord and buffer at once;
        // a call made from the recording thread itself skips the wait.
        if (thread != null && thread != Thread.currentThread()) {
            stopped = true;
            try {
                thread.join();
            } catch (InterruptedException e) {
                // If interrupted while waiting, the interrupt flag is restored and no new thread
                // is started.
                Thread.currentThread().interrupt();
                return;
            }
        }
        stopped = false;
        thread = new Thread(recordRunnable);
        thread.start();
    }

    /**
     * Stop recording
     */
    public void stop() {
        Log.d("FLY_AudioRecordWrapper", "stop");
        // Only raises the flag: the loop ends after its current read, and then the recording
        // thread stops and releases the recorder.
        stopped = true;
    }

    /**
     * Scans only the first length bytes, so a length of zero or an error code below zero counts as
     * all zero.
     */
    private static boolean isAllZero(byte[] audioBuffer, int length) {
        boolean result = true;
        for (int i = 0; i < length; ++i) {
            if (audioBuffer[i] != 0) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * For the first listed pair of models, up to 10 reads are tried and the first non-silent chunk
     * is sent with status 3; ten silent reads give status 2 and false. The second pair needs one
     * read with a positive length. Every other model reports 3 at once without reading.
     */
    private boolean prepareRecording() {
        boolean result = false;

        switch (Build.MODEL) {
            case "Meitu M4":
            case "Meitu M4s":
                int maxTryCount = 10;
                for (int i = 0; i < maxTryCount; i++) {
                    int length = audioRecord.read(buffer, 0, bufferSize);
                    if (!isAllZero(buffer, length)) {
                        listener.onStatus(3);
                        listener.onData(buffer, length);
                        result = true;
                        break;
                    } else {
                        Log.w("FLY_AudioRecordWrapper", "audio data is all zero:" + i);
                    }
                }
                if (!result) {
                    listener.onStatus(2);
                }
                break;
            case "HUAWEI TAG-TL00":
            case "A0001":
                int length = audioRecord.read(buffer, 0, bufferSize);
                if (length > 0) {
                    listener.onStatus(3);
                    listener.onData(buffer, length);
                    result = true;
                } else {
                    listener.onStatus(2);
                }
                break;
            default:
                listener.onStatus(3);
                result = true;
        }

        return result;
    }

    final void runRecording() {
        // This size is used both as the recorder's buffer size and as the byte count of every
        // read.
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        Log.d("FLY_AudioRecordWrapper", "min_buffer_size is " + Integer.toString(bufferSize));

        // A recorder left over from an earlier run is released before a new one is created.
        if (audioRecord != null) {
            Log.d("FLY_AudioRecordWrapper", "previous audioRecord not released");
            audioRecord.release();
            audioRecord = null;
        }

        try {
            audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
        } catch (IllegalArgumentException e) {
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
            Log.d("FLY_AudioRecordWrapper", "ERROR_INIT_FAILED");
            listener.onStatus(0);
            return;
        }

        // Construction can succeed yet leave the recorder uninitialized, so the state is checked
        // as well.
        if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.d("FLY_AudioRecordWrapper", "ERROR_INIT_FAILED");
            listener.onStatus(0);
            return;
        }

        audioRecord.startRecording();

        // startRecording can return without recording, so the state is checked before any read.
        int state = audioRecord.getRecordingState();
        if (state != AudioRecord.RECORDSTATE_RECORDING) {
            Log.d("FLY_AudioRecordWrapper", "ERROR_NOT_RECORDING");
            listener.onStatus(1);
            audioRecord.release();
            audioRecord = null;
            return;
        }

        // The same array is reused for every read, so the data passed to onData is overwritten by
        // the next read.
        buffer = new byte[bufferSize];

        // validate the channel and format settings; both throw on invalid values
        getChannelCount();

        getAudioFormatBytes();

        Log.d("FLY_AudioRecordWrapper", "start looping");

        // On false, status 2 or no valid chunk ends the run without entering the read loop.
        boolean preparedOK = prepareRecording();

        if (preparedOK) {
            Log.d("FLY_AudioRecordWrapper", "ERROR_NONE");
            // Being a do-while, the loop does at least one read even if stop() was already called.
            do {
                int bufferReadResult = audioRecord.read(buffer, 0, bufferSize);
                // These two error codes are only logged; every other result, including 0, is
                // passed on as the length.
                if (bufferReadResult == AudioRecord.ERROR_BAD_VALUE || bufferReadResult == AudioRecord.ERROR_INVALID_OPERATION) {
                    Log.w("FLY_AudioRecordWrapper", "audio record error");
                } else {
                    listener.onData(buffer, bufferReadResult);
                    try {
                        Thread.currentThread().sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }


            } while (!stopped);
        } else {
            Log.d("FLY_AudioRecordWrapper", "ERROR_INVALID_DATA");
        }

        Log.d("FLY_AudioRecordWrapper", "quit");
        // Runs after the loop ends or after a failed prepare, so the recorder is always stopped,
        // released and cleared before the thread exits.
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    /**
     * Takes a channel count (1 or 2) rather than an AudioFormat constant, and maps it; for example
     * 2 becomes CHANNEL_IN_STEREO, which getChannelCount turns back into 2. Any other count
     * throws.
     */
    public void setChannelConfig(int channelConfig) {
        switch (channelConfig) {
            case 1:
                this.channelConfig = AudioFormat.CHANNEL_IN_MONO;
                break;
            case 2:
                this.channelConfig = AudioFormat.CHANNEL_IN_STEREO;
                break;
            default:
                throw new RuntimeException("audio channel:" + Integer.toString(channelConfig));
        }
    }

    public int getChannelCount() {
        int channelCount;
        if (channelConfig == AudioFormat.CHANNEL_IN_MONO) {
            channelCount = 1;
        } else if (channelConfig == AudioFormat.CHANNEL_IN_STEREO) {
            channelCount = 2;
        } else {
            throw new RuntimeException("invalid audio channel config");
        }
        return channelCount;
    }

    /**
     * Not checked here: an encoding other than 16-bit, 8-bit or float PCM makes
     * getAudioFormatBytes throw on the recording thread.
     */
    public void setAudioFormat(int audioFormat) {
        this.audioFormat = audioFormat;
    }

    /**
     * Bytes per sample for the current encoding: 2 for 16-bit, 1 for 8-bit and 4 for float.
     */
    public int getAudioFormatBytes() {
        int result;
        if (audioFormat == AudioFormat.ENCODING_PCM_16BIT) {
            result = 2;
        } else if (audioFormat == AudioFormat.ENCODING_PCM_8BIT) {
            result = 1;
        } else if (audioFormat == AudioFormat.ENCODING_PCM_FLOAT) {
            result = 4;
        } else {
            throw new RuntimeException("invalid audio format");
        }
        return result;
    }

    public void setAudioSource(int audioSource) {
        this.audioSource = audioSource;
    }
}
