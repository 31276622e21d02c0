package com.prirara.msg.db;

public class DataGuard {
    public static final String TAG = DataGuard.class.getSimpleName();

    static {
        System.loadLibrary("sqlitekey");
    }

    private static volatile DataGuard sInstance;
    private String key;

    private DataGuard() {
    }

    public static DataGuard getInstance() {
        if (sInstance == null) {
            synchronized (DataGuard.class) {
                if (sInstance == null) {
                    sInstance = new DataGuard();
                }
            }
        }
        return sInstance;
    }

    /**
     * The key is derived natively from userName and token. Calling this again replaces the key.
     * getKey throws until this has run once.
     */
    public void initKey(String userName, String token) {
        key = nativeGenerateKey(userName, token);
    }

    public String getKey() {
        if (key == null) {
            throw new IllegalArgumentException("The KEY must be initialized!");
        }
        return key;
    }

    private native String nativeGenerateKey(String userName, String token);

}
