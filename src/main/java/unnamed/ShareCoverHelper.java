/*
 * Finds the default share cover image on storage, first copying out the bundled
 * promotion_share_link asset folder when the file is absent. Storage errors post a toast to the
 * main thread and fall back to the default storage directory. The result is the cover's path, or
 * null when the file still cannot be found after copying.
 */
package unnamed;

import android.content.Context;

import com.renvozo.library.filemanager.exception.NotEnoughSpaceException;
import com.renvozo.library.filemanager.exception.SDCardStateException;

import java.io.File;

/**
 * 分享封面管理类
 */
public class ShareCoverHelper {

    public static String getDefaultCoverPath(Context context) {
        String coverPath = null;

        String shareLinkAssetsFolder = "share" + File.separator + "promotion_share_link";
        String shareLinkFolderPath = null;
        try {
            shareLinkFolderPath = StorageUtils2.getStorageDir(shareLinkAssetsFolder);
        } catch (SDCardStateException e) {
            ThreadHelper.getInstance().postToMain(new NotEnoughStorageToast3(context));
            //回退到默认存储目录
            shareLinkFolderPath = StorageUtils2.getDefaultStorageDir();
            e.printStackTrace();
        } catch (NotEnoughSpaceException e) {
            ThreadHelper.getInstance().postToMain(new LessStorageToast3(context));
            //同上
            shareLinkFolderPath = StorageUtils2.getDefaultStorageDir();
            e.printStackTrace();
        }

        String shareLinkFileName = "share_default_cover.png";

        // No separator is added here, so the folder path must end with one for this to name
        // share_default_cover.png inside that folder.
        String shareLinkFilePath = shareLinkFolderPath + shareLinkFileName;

        //如果存在图片资源文件，直接返回路径
        if (FileUtils.fileExists(shareLinkFilePath)) {
            coverPath = shareLinkFilePath;
        } else {
            //不存在图片资源文件，将资源图片保存到文件中，然后返回路径
            FileUtils.copyAssetDirectory(context, shareLinkAssetsFolder, shareLinkFolderPath);

            // After copying, the folder is scanned for the exact file name, so a path is returned
            // only if the copy actually produced that file.
            File folder = new File(shareLinkFolderPath);
            if (folder.exists()) {
                for (File f : folder.listFiles()) {
                    if (f.getName().equals(shareLinkFileName)) {
                        coverPath = f.getAbsolutePath();
                        break;
                    }
                }
            }
        }
        return coverPath;
    }
}
