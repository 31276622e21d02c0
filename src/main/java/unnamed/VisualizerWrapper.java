/*
 * Passes capture size, enable and release calls straight to the protected Visualizer field.
 * Subclasses such as RandomAmplitudeSource override these calls instead.
 */
package unnamed;

import android.media.audiofx.Visualizer;

public class VisualizerWrapper {
  protected Visualizer visualizer;

  public static int[] getCaptureSizeRange() {
    return Visualizer.getCaptureSizeRange();
  }

  public int setCaptureSize(int captureSize) {
    return visualizer.setCaptureSize(captureSize);
  }

  public void setEnabled(boolean enabled) {
    visualizer.setEnabled(enabled);
  }

  public void release() {
    visualizer.release();
  }
}
