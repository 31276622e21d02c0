package unnamed;

/**
 * Switch table mapping LoginEvent2 ordinals to case indices.
 */
public class LogOutStateSwitchMap {
    public static final int[] $SwitchMap$unnamed$LogOutState = new int[LoginEvent2.values().length];

    static {
        try {
            // Unlisted states keep 0, and a missing constant is ignored via NoSuchFieldError.
            $SwitchMap$unnamed$LogOutState[LoginEvent2.LOG_OUT_COMPLETE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
