/*
 * One static entry point to the offline queue's upload.
 */
package unnamed;

/**
 * Sends what the offline queue still holds whenever a screen comes back.
 */
public class CacheManager {

    public static void flush() {
        OfflineManager.getInstance().upload();
    }
}
