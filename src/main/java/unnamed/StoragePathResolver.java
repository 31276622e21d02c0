/*
 * Returns the external storage directory. On an SD card state failure or low space, it posts the
 * matching toast to the main thread and falls back to the internal path.
 */
package unnamed;

import com.renvozo.library.filemanager.exception.NotEnoughSpaceException;
import com.renvozo.library.filemanager.exception.SDCardStateException;

/**
 * 存储路径解析器
 */
public class StoragePathResolver {

  public static String resolveStoragePath() {
    try {
      return StorageUtils2.getStorageDir();
    } catch (SDCardStateException e) {
      /* 没有SD卡， 让程序使用内置存储代替 */
      ThreadHelper.getInstance().postToMain(new NotEnoughStorageToast8());
      e.printStackTrace();
    } catch (NotEnoughSpaceException e) {
      /* 空间不足， 让程序使用内置存储代替 */
      ThreadHelper.getInstance().postToMain(new LessStorageToast6());
      e.printStackTrace();
    }
    // Reached only after either exception.
    return StorageUtils2.getInternalPath();
  }
}
