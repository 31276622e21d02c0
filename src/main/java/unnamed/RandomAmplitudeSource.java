/*
 * Stands in for a Visualizer by producing random amplitudes on a background HandlerThread and
 * ignoring the inherited visualizer. setEnabled(true) posts RandomAmplitudeLoop to the handler,
 * and the loop runs until mRunning becomes false. release stops the loop, quits the thread and
 * drops the handler and Random.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.Random;

/**
 * 音轨：Simulate the playback amplitude sequence
 */
public class RandomAmplitudeSource extends VisualizerWrapper {
//fake from Visualizer..

  static final String TAG = RandomAmplitudeSource.class.getSimpleName();

  private final Runnable mRandomAmLoop = new RandomAmplitudeLoop(this);
  Random mRandom;

  OnAmplitudeListener mListener;
  boolean mRunning;

  private HandlerThread mThread = new HandlerThread(TAG);
  private Handler mHandler;
  private boolean mInitialized;

  /**
   * the listener
   */
  public interface OnAmplitudeListener {
    void onAmplitude(int amplitude, byte[] waveform);
  }

  public RandomAmplitudeSource() {
    this(0);
  }

  /**
   * @param captureSize not used
   */
  public RandomAmplitudeSource(int captureSize) {
    // Starts a handler thread when the object is built; the first setEnabled call replaces it with
    // the one made in initThread.
    mThread.start();
    mHandler = new Handler(mThread.getLooper());
    mRandom = new Random();
  }

  /**
   * @param listener Listener used to receive the amplitude callback
   */
  public void setListener(OnAmplitudeListener listener) {
    this.mListener = listener;
  }

  @Override
  public int setCaptureSize(int captureSize) {
    // The capture size is ignored and 0 is returned.
    return 0;
  }

  @Override
  public void setEnabled(boolean enabled) {
    if (!mInitialized) {
      initThread();
    }
    // Clearing mRunning ends a running loop at its next check, and removeCallbacks drops a post
    // that has not started yet.
    mRunning = enabled;
    if (mRunning) {
      mHandler.post(mRandomAmLoop);
    } else {
      mHandler.removeCallbacks(mRandomAmLoop);
    }
  }

  private void initThread() {
    mThread = new HandlerThread(TAG);
    mThread.start();
    mHandler = new Handler(mThread.getLooper());
    mRandom = new Random();

    mInitialized = true;
  }

  @Override
  public void release() {
    mRunning = false;
    mHandler.removeCallbacks(mRandomAmLoop);

    // After release, mInitialized stays true and the handler is null, so setEnabled cannot run the
    // loop again.
    mHandler = null;
    mThread.quit();
    mThread = null;
    mRandom = null;
  }
}
