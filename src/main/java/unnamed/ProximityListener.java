package unnamed;

/**
 * @className ProximityListener
 */

public interface ProximityListener {
  /**
   * 接近状态
   */
  void onNear();
  /**
   * 远离状态
   */
  void onFar();
}
