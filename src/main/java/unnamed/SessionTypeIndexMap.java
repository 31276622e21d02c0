/*
 * Holds a table from each SessionType ordinal to a case number for switches over session types.
 */
package unnamed;

// Ordinal lookup table for switches over SessionType
class SessionTypeIndexMap {

    /**
     * Sized to all constants; SINGLE, GROUP, FUNCTION and CIRCLE get 1 to 4 in that order, while
     * ANONYMOUS and UNKNOWN keep the default 0.
     */
    static final int[] $SwitchMap$unnamed$SessionType = new int[SessionType.values().length];

    static {
        try {
            $SwitchMap$unnamed$SessionType[SessionType.SESSION_TYPE_SINGLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SessionType[SessionType.SESSION_TYPE_GROUP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SessionType[SessionType.SESSION_TYPE_FUNCTION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SessionType[SessionType.SESSION_TYPE_CIRCLE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
