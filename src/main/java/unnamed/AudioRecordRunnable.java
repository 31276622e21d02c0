/*
 * Adapts AudioRecordProducer to Runnable, so the recording thread runs its runRecording.
 */
package unnamed;

class AudioRecordRunnable implements Runnable{

    final AudioRecordProducer recorder;
    AudioRecordRunnable(AudioRecordProducer recorder){
        this.recorder=recorder;
    }

    @Override
    public void run() {
        recorder.runRecording();
    }
}
