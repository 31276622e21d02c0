/*
 * Four fixed constants, each carrying an integer code from 0 to 3 that getValue returns.
 */
package unnamed;

public enum VideoFailType
{
  VFT_RESERVED(0), VFT_CHANNEL_INNER_ERROR(1), VFT_CHANNEL_JOING_TIMEOUT(2), VFT_CHANNEL_BEING_TIMEOUT(3);

  int value;

  private VideoFailType(int value) {
    this.value = value;
  }

  public int getValue() {
    return this.value;
  }
}
