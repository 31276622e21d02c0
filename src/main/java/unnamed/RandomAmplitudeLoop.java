/*
 * Loops for as long as the owner's mRunning is true, drawing a random amplitude on every pass. It
 * sends one to the listener no more than once every 150 ms, with a null waveform, and it spins
 * without sleeping between sends.
 */
package unnamed;

class RandomAmplitudeLoop implements Runnable {
  final RandomAmplitudeSource owner;

  RandomAmplitudeLoop(RandomAmplitudeSource owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    int am;
    long lastUpdateTime = 0L;
    while (owner.mRunning) {
      am = 400;
      if (owner.mRandom != null) {
        // nextInt(1100) gives 0 to 1099, so amplitudes fall between 400 and 1499, and 400 is used
        // if there is no Random.
        am = 400 + owner.mRandom.nextInt(1100);
      } else {
        Logger3.errorAndSave(RandomAmplitudeSource.TAG, "mRandom == null");
      }

      if (System.currentTimeMillis() - lastUpdateTime >= 150L) {
        if (owner.mListener != null) {
          owner.mListener.onAmplitude(am, null);
        }

        lastUpdateTime = System.currentTimeMillis();
      }
    }
  }
}
