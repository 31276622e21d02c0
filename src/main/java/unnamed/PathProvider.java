/*
 * Builds storage paths. External file and folder paths come from StorageUtils2, which may throw
 * its storage exceptions. The root and public paths come straight from Environment, and the
 * private path comes from the app's internal files folder.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import com.renvozo.library.filemanager.exception.NotEnoughSpaceException;
import com.renvozo.library.filemanager.exception.SDCardStateException;

import java.io.File;

/** StorageManager's paths: the app's folders on external storage (StorageUtils2) and in the app. */
public class PathProvider {
    private final Context context;

    public PathProvider(Context context) {
        this.context = context;
    }

    public String getFilePath(String fileName, StorageConfig config) throws SDCardStateException, NotEnoughSpaceException {
        // fileName is appended as is; no separator is added here.
        return StorageUtils2.getSdcardPath() + fileName;
    }

    public String getDirectoryPath(String dirName, StorageConfig config) throws SDCardStateException, NotEnoughSpaceException {
        return StorageUtils2.getDirectory(dirName);
    }

    public String getRootDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public String getPublicPath(String dirName) {
        return Environment.getExternalStoragePublicDirectory(dirName).getAbsolutePath();
    }

    public String getPrivatePath(String dirName) {
        File dir = new File(context.getFilesDir(), dirName);
        // mkdirs also creates missing parent folders and leaves an existing folder as it is.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
