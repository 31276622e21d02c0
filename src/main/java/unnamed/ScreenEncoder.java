/*
 * Holds the recording settings (audio channel count, sample rate, bytes per sample, output path
 * and the audio flag) along with a listener. requestStop calls the listener's onAudioStop only
 * when audio is enabled and a listener is set. Otherwise a stop request does nothing.
 */
package unnamed;

/**
 * Plain stand-in for the program's native screen and audio encoder (GUIDE "Natives"): it keeps the
 * recording settings and asks its listener to stop the audio when a stop is requested; nothing is
 * encoded here.
 */
public class ScreenEncoder {
    private int audioChannelCount;
    private int audioSampleRate;
    private int audioBytesPerSample;
    private String outputPath;
    private boolean audioEnabled;
    private AudioCallback recordListener;

    /** The recorder asks its audio source to start or stop through this. */
    public interface AudioCallback {
        void onAudioStart();

        void onAudioStop();
    }

    /** Play time of a PCM buffer: 4410 bytes of 16-bit mono audio at 44100 Hz last 50000 us. */
    public static long bytesToUs(long bytes, int bytesPerSample, int sampleRate, int channelCount) {
        // Whole frames are counted first: the byte count is divided by the frame size before
        // scaling, so a trailing partial frame is dropped. For example, 4411 bytes at 2 bytes mono
        // count as 2205 frames. A zero frame size or a zero sample rate throws
        // ArithmeticException.
        return bytes / (bytesPerSample * channelCount) * 1000000L / sampleRate;
    }

    public void setAudioChannelCount(int count) {
        audioChannelCount = count;
    }

    public void setAudioSampleRate(int sampleRate) {
        audioSampleRate = sampleRate;
    }

    public void setAudioBytesPerSample(int bytes) {
        audioBytesPerSample = bytes;
    }

    public void setOutputPath(String path) {
        outputPath = path;
    }

    public void setAudioEnabled(boolean enabled) {
        audioEnabled = enabled;
    }

    public void setRecordListener(AudioCallback listener) {
        recordListener = listener;
    }

    public void writeAudio(byte[] data, int size) {
    }

    public void requestStop() {
        if (audioEnabled && recordListener != null) {
            recordListener.onAudioStop();
        }
    }
}
