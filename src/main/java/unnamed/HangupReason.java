/*
 * Four fixed constants, each holding an integer code from 0 to 3 that getValue returns.
 */
package unnamed;

public enum HangupReason
{
  RESERVED_RTVROT(0), RINGOFF_INITIATIVE(1), RINGOFF_PASSIVE(2), RINGOFF_TIMEOUT(3);

  int value;

  private HangupReason(int value) {
    this.value = value;
  }

  public int getValue() {
    return this.value;
  }
}
