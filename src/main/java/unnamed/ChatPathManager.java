/*
 * Chooses the chat storage directory and caches it in the static chatDir. updateChatRootPath picks
 * the directory by pathType, stores it in UserPreferences under the current user id and returns
 * it. getChatDir returns the cached value and reloads it from those preferences when it is null.
 * For types 0 and 1, a storage error shows a toast and falls back to the default directory.
 */
package unnamed;

import com.renvozo.library.filemanager.exception.NotEnoughSpaceException;
import com.renvozo.library.filemanager.exception.SDCardStateException;
import com.renvozo.shanliao.R;

import java.io.File;

public class ChatPathManager
{
    private static final String TAG = ChatPathManager.class.getSimpleName();
    private static String chatDir;
    /**
     * Type 1 asks for groupChat/<path>, type 0 for chat/<path>, and types 2 and 3 ignore path. Any
     * other type leaves chatDir as it was, but it is still stored and returned.
     */
    public static String updateChatRootPath(String path, int pathType) {
        Logger3.debug(TAG, "updateChatRootPath: " + path + " pathType: " + pathType);
        switch (pathType) {
            case 1:
                try {
                    // For example, path "123" with type 1 requests groupChat/123, joined with the
                    // platform's file separator.
                    chatDir = StorageUtils2.getDirectory("groupChat"
                            + File.separator + path);
                } catch (SDCardStateException e1) {
                    ToastUtils.showGrayToastRes(AppForegroundTracker.getApplication(), R.string.not_enough_storage_size);
                    // An unusable card and too little space each get their own toast, and both
                    // fall back to the same default directory.
                    chatDir = StorageUtils2.getDefaultDirectory();
                    e1.printStackTrace();
                } catch (NotEnoughSpaceException e1) {
                    ToastUtils.showGrayToastRes(AppForegroundTracker.getApplication(), R.string.less_storage_size);
                    chatDir = StorageUtils2.getDefaultDirectory();
                    e1.printStackTrace();
                }
                break;
            case 0:
                try {
                    chatDir = StorageUtils2.getDirectory("chat"
                            + File.separator + path);
                } catch (SDCardStateException e1) {
                    ToastUtils.showGrayToastRes(AppForegroundTracker.getApplication(), R.string.not_enough_storage_size);
                    chatDir = StorageUtils2.getDefaultDirectory();
                    e1.printStackTrace();
                } catch (NotEnoughSpaceException e1) {
                    ToastUtils.showGrayToastRes(AppForegroundTracker.getApplication(), R.string.less_storage_size);
                    chatDir = StorageUtils2.getDefaultDirectory();
                    e1.printStackTrace();
                }

                break;
            case 2:
                chatDir = SendMultiPathProvider.getSendMultiPath();
                break;
            case 3:
                chatDir = MyCircleStorage.getStoragePath();
                break;
        }

        // Storing the directory per user gives getChatDir something to reload when the static
        // field is null.
        UserPreferences.setAppDirUserRootPath(UserManager.getInstance().getUserId(), chatDir);
        return chatDir;
    }

    public static String getChatDir()
    {
        // Null means nothing is cached in this process yet. The stack log and debug toast flag the
        // call before the stored per-user value is used instead.
        if (chatDir == null)
        {
            Logger3.debugWithStack(TAG, "sChatDir is null");
            DebugHelper.showToast(AppForegroundTracker.getApplication(), "sChatDir is null");
            chatDir = UserPreferences.getAppDirUserRootPath(UserManager
                    .getInstance().getUserId());
        }
        return chatDir;
    }
}
