/*
 * Posted to the main thread after a successful recording; it resets the fragment's record display.
 */
package unnamed;

class VoiceRecordFinishRunnable implements Runnable {
    final VoiceRecordCallback callback;

    VoiceRecordFinishRunnable(VoiceRecordCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.owner.recordDisplay.reset();
    }
}
