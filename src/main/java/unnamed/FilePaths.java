/*
 * Gives the app-private files folder as an absolute path with a trailing slash, so callers can
 * append a file name directly.
 */
package unnamed;

/**
 * Root folder of the app's own files, ending in a separator.
 */
public class FilePaths {

    public static String getRootPath() {
        return AppContext.getContext().getFilesDir().getAbsolutePath() + "/";
    }
}
