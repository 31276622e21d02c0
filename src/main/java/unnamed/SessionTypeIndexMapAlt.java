/*
 * Maps each SessionType ordinal to a case number for switches, numbering SINGLE 1, GROUP 2, CIRCLE
 * 3 and FUNCTION 4; ANONYMOUS and UNKNOWN keep 0.
 */
package unnamed;

// Ordinal lookup table for switches over SessionType
class SessionTypeIndexMapAlt {

    static final int[] $SwitchMap$unnamed$SessionType = new int[SessionType.values().length];

    static {
        // Catching NoSuchFieldError lets the table still load if a named constant is absent from
        // the enum at run time, leaving that slot 0.
        try {
            $SwitchMap$unnamed$SessionType[SessionType.SESSION_TYPE_SINGLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SessionType[SessionType.SESSION_TYPE_GROUP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SessionType[SessionType.SESSION_TYPE_CIRCLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$SessionType[SessionType.SESSION_TYPE_FUNCTION.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
