package unnamed;

public abstract class AudioProducer {

    protected AudioListener listener;

    public interface AudioListener {
        // 0: init failed, 1: not recording, 2: no valid data, 3: recording
        void onStatus(int status);

        /**
         * length is the count of valid bytes in data; the array may be reused for the next call.
         */
        void onData(byte[] data, int length);
    }

    protected byte[] buffer;

    public void setListener(AudioListener listener) {
        this.listener = listener;
    }

    public abstract void start();

    public abstract void stop();

    /** The recorder asks for audio (ScreenEncoder.AudioCallback). */
    public void onAudioStart() {
        start();
    }

    public void onAudioStop() {
        stop();
    }

}
