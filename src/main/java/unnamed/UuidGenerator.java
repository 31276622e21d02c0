/*
 * Each call returns a new version-4 UUID in its 36-character hyphenated text form.
 */
package unnamed;

import java.util.UUID;

/**
 * A fresh random id for each shared object.
 */
public final class UuidGenerator {
    private UuidGenerator() {
    }

    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
