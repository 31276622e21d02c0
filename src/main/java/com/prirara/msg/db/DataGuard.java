package com.prirara.msg.db;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DataGuard {
    public static final String TAG = DataGuard.class.getSimpleName();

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
     * The key is derived from userName and token. Calling this again replaces the key.
     * getPassword throws until this has run once.
     */
    public void init(String userName, String token) {
        key = generateKey(userName, token);
    }

    public String getPassword() {
        if (key == null) {
            throw new IllegalArgumentException("The KEY must be initialized!");
        }
        return key;
    }

    /**
     * The native key library can't be had here: the key is the hex SHA-256 of userName, a colon
     * and token, so one user always gets the same key.
     */
    private String generateKey(String userName, String token) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((userName + ":" + token).getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

}
