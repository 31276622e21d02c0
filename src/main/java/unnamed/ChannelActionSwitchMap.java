/*
 * Holds a lookup table that turns a RealTimeVideoOperationType ordinal into a small case number
 * for switch statements: JOIN_CHANNEL gives 1, LEAVE_CHANNEL 2, USER_BUSING 3, REJECT_CHANNEL 4,
 * and any other constant 0.
 */
package unnamed;

class ChannelActionSwitchMap
{
  static final int[] $SwitchMap$unnamed$RealTimeVideoOperationType = new int[RealTimeVideoOperationType.values().length];

  static
  {
    // Each entry sits in its own try block, so a constant missing at run time leaves only its own
    // slot at 0.
    try
    {
      $SwitchMap$unnamed$RealTimeVideoOperationType[RealTimeVideoOperationType.JOIN_CHANNEL.ordinal()] = 1;
    }
    catch (NoSuchFieldError localNoSuchFieldError)
    {
    }
    try
    {
      $SwitchMap$unnamed$RealTimeVideoOperationType[RealTimeVideoOperationType.LEAVE_CHANNEL.ordinal()] = 2;
    }
    catch (NoSuchFieldError localNoSuchFieldError1)
    {
    }
    try
    {
      $SwitchMap$unnamed$RealTimeVideoOperationType[RealTimeVideoOperationType.USER_BUSING.ordinal()] = 3;
    }
    catch (NoSuchFieldError localNoSuchFieldError2)
    {
    }
    try
    {
      $SwitchMap$unnamed$RealTimeVideoOperationType[RealTimeVideoOperationType.REJECT_CHANNEL.ordinal()] = 4;
    }
    catch (NoSuchFieldError localNoSuchFieldError3)
    {
    }
  }
}
