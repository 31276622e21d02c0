/*
 * A constant holder that cannot be instantiated. Several names share one value: DEFAULT equals
 * CLOSE, and FRAGMENT and MATCHING equal OPEN. A comparison by value cannot tell them apart.
 */
package unnamed;

/**
 * Values of the anonymous chat switch (SettingEntity.open_anonymous, sent as open_anonymous) and
 * the bounds of the expected age range. The matching screen shows its fragment and matches only
 * while the switch is open.
 */
public final class AnonymitySwitchType {
    public static final int CLOSE = 0;
    public static final int DEFAULT = CLOSE;
    public static final int OPEN = 1;
    public static final int FRAGMENT = OPEN;
    public static final int MATCHING = OPEN;

    public static final int MIN_AGE = 18;
    /** The right end of the age bar, read as "50+": no upper limit (sent as 200). */
    public static final int MAX_AGE = 50;
    /**
     * Equal to MAX_AGE, so a right thumb at 50 and the unlimited marker are the same value.
     */
    public static final int UNLIMITED_AGE = MAX_AGE;

    private AnonymitySwitchType() {
    }
}
