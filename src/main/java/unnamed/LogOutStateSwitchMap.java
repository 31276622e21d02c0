package unnamed;

/**
 * Switch table mapping LogOutState ordinals to case indices.
 */
public class LogOutStateSwitchMap {
    public static final int[] $SwitchMap$unnamed$LogOutState = new int[LogOutState.values().length];

    static {
        try {
            // Unlisted states keep 0, and a missing constant is ignored via NoSuchFieldError.
            $SwitchMap$unnamed$LogOutState[LogOutState.LOG_OUT_COMPLETE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
