/*
 * Builds the path by plain concatenation onto StorageUtils' external storage path; no folder is
 * created here.
 */
package unnamed;

/**
 * Folders the app keeps on external storage.
 */
public class AppPaths {

    /**
     * The folder for avatar photos and crops, ending with a separator.
     */
    public static String getAvatarDir() {
        return StorageUtils.getExternalStoragePath() + "WheeTalk/avatar/";
    }
}
