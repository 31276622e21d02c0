/*
 * Returns the storage path for "sendMulti", or the default path when storage is unavailable or
 * short of space. Each of those two failures also posts its own toast to the main thread.
 */
package unnamed;

import com.renvozo.library.filemanager.exception.NotEnoughSpaceException;
import com.renvozo.library.filemanager.exception.SDCardStateException;

public class SendMultiPathProvider {
    public static String getSendMultiPath(){
        try {
            return StorageUtils2.getPath("sendMulti");
        } catch (SDCardStateException e) {
            ThreadHelper.getInstance().postToMain(new NotEnoughStorageToast());
            e.printStackTrace();
        } catch (NotEnoughSpaceException e) {
            ThreadHelper.getInstance().postToMain(new LessStorageToast());
            e.printStackTrace();
        }
        return StorageUtils2.getDefaultPath();
    }
}
