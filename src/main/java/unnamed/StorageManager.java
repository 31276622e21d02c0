/*
 * Process-wide singleton that fronts path lookups and file creation. init must run first: it
 * stores the config and builds the helpers from the application context. Each path or file method
 * then delegates to one helper and passes the stored config where the helper takes one. Before
 * init the helper fields are null, so those methods throw NullPointerException.
 */
package unnamed;

import android.content.Context;

import com.renvozo.library.filemanager.exception.NotEnoughSpaceException;
import com.renvozo.library.filemanager.exception.SDCardStateException;

public class StorageManager {
    private static StorageManager instance;

    private StorageManager() {

    }

    public static StorageManager getInstance() {
        if (instance == null) {
            synchronized (StorageManager.class) {
                if (instance == null) {
                    instance = new StorageManager();
                }
            }
        }
        return instance;
    }

    private StorageConfig config;
    private FileCreator fileCreator;
    private PathProvider pathProvider;
    private ContextHolder contextHolder;

    public void init(Context context, StorageConfig config) {
        // Keeping the application context rather than the caller's context avoids holding on to a
        // short-lived activity.
        Context appContext = context.getApplicationContext();
        this.config = config;
        contextHolder = new ContextHolder(appContext);
        pathProvider = new PathProvider(appContext);
        // Calling init again replaces the config and the helpers for all later calls.
        fileCreator = new FileCreator();
    }

    public String getFilePath(String fileName) throws SDCardStateException, NotEnoughSpaceException {
        return pathProvider.getFilePath(fileName, config);
    }

    public String getDirectoryPath(String dirName) throws SDCardStateException, NotEnoughSpaceException {
        return pathProvider.getDirectoryPath(dirName, config);
    }

    public String getRootDirectory() {
        return pathProvider.getRootDirectory();
    }

    public String getPublicPath(String dirName) {
        return pathProvider.getPublicPath(dirName);
    }

    public String getPrivatePath(String dirName) {
        return pathProvider.getPrivatePath(dirName);
    }

    public String getFileOrCreate(String filePath) throws SDCardStateException, NotEnoughSpaceException {
        // Same as resolveFile with no option. What a null option means is decided by FileCreator.
        return resolveFile(filePath, null);
    }

    public String resolveFile(String filePath, StorageOption option) throws SDCardStateException, NotEnoughSpaceException {
        return fileCreator.create(filePath, option, config);
    }
}
