package unnamed;

/**
 * Switch lookup table from the GroupEvent.Type2 ordinal to a case number. Unlisted types stay 0.
 */
public class GroupNotificationSwitchMap2 {
    // Maps group event types to their switch case indices.
    public static final int[] GROUP_EVENT_TYPE_ORDINALS = new int[GroupEvent.Type2.values().length];

    static {
        // Each entry is guarded on its own, so a constant missing at runtime skips only that
        // mapping.
        try {
            GROUP_EVENT_TYPE_ORDINALS[GroupEvent.Type2.GROUP_GET_GROUP_INFO_AND_USERS_ALL_SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            GROUP_EVENT_TYPE_ORDINALS[GroupEvent.Type2.GROUP_NOTIFICATION_SOMEONE_HAS_BEEN_INVITED_INTO_GROUP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            GROUP_EVENT_TYPE_ORDINALS[GroupEvent.Type2.GROUP_NOTIFICATION_YOU_HAVE_BEEN_KICKED_OUT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            GROUP_EVENT_TYPE_ORDINALS[GroupEvent.Type2.GROUP_NOTIFICATION_YOUR_GROUP_HAS_BEEN_BANNED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
