package unnamed;

/**
 * Hands out per-process ids from one shared counter for both the short and the compact forms.
 */
@SuppressWarnings("javadoc")
public class IdGenerator
{
    private static final int[] thresholds = { 9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999, Integer.MAX_VALUE };

    private static IdGenerator INSTANCE = new IdGenerator();

    private volatile short sequence = 1;

    private volatile long lastId = 0;

    private IdGenerator()
    {

    }

    public static IdGenerator getInstance()
    {
        return INSTANCE;
    }

    /**
     * @return short id.
     */
    public short nextShortId()
    {
        // The range check and the increment are both locked. Ids run from 1 to 0x3FFE.
        synchronized (this)
        {
            if (sequence >= 0x3FFF)
            {
                sequence = 1;
            }
            return sequence++;
        }
    }

    /**
     * @return short id.
     */
    public short nextCompactId()
    {
        synchronized (this)
        {
            if (sequence >= 0x7FFF)
            {
                sequence = 0x4000;
            }
            // When the counter is in 0x4000..0x7FFE, the result overflows the short range and wraps to
            // a negative value.
            return (short) (0x3FFF + (sequence++));
        }
    }

    /**
     * Returns the number of decimal digits, for example 1 for 0..9 and 3 for 100..999. A negative
     * value counts as 1.
     */
    private int digitCount(long value)
    {
        int d = 0;
        while (value > thresholds[d])
        {
            ++d;
        }
        d += 1;
        return d;
    }

    /**
     * @return long id.
     */
    public long nextId()
    {
        synchronized (this)
        {
            // Gives 90000000 plus the last 7 digits of the current millisecond time. Two calls in
            // the same millisecond are told apart by counting on from the last id.
            long id = 90000000 + (int) (System.currentTimeMillis() % 10000000L);
            // not after the last id
            if (id <= lastId)
            {
                id = lastId + 1;
                if (id >= 100000000)
                {
                    id = 90000000;
                }
            }
            lastId = id;
            // Appends the user id as decimal digits. For example, id 91234567 with user 42 gives
            // 9123456742.
            return (id * (long) Math.pow(10, digitCount(LoginManager2.getInstance().getUserId())))
                    + LoginManager2.getInstance().getUserId();
        }
    }

    public boolean isPositive(long longId)
    {
        return (longId) > 0;
    }
}
