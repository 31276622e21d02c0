/*
 * Builds the directory layout and file paths for voice messages. Each new instance creates its
 * five directories if they are missing. The root comes from StorageUtils2; when storage is
 * unavailable or short of space, a toast is posted to the main thread and a fallback directory is
 * used instead. The static helpers build a fresh instance on every call, so the directories are
 * re-checked each time a path is made.
 */
package unnamed;

import com.renvozo.library.filemanager.exception.NotEnoughSpaceException;
import com.renvozo.library.filemanager.exception.SDCardStateException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AudioStorageHelper {
  /**
   * Runs mkdirs for each missing directory and ignores the result, so a failed creation is not
   * reported here.
   */
  public AudioStorageHelper() {
    createDirectories();
  }

  private void createDirectories() {
    String rootPath = getRootDir();
    File root = new File(rootPath);
    if (!root.exists() || !root.isDirectory()) {
      root.mkdirs();
    }

    String sdPath = getSdDir();
    File sdDir = new File(sdPath);
    if (!sdDir.exists() || !sdDir.isDirectory()) {
      sdDir.mkdirs();
    }

    String revPath = getRevDir();
    File revDir = new File(revPath);
    if (!revDir.exists() || !revDir.isDirectory()) {
      revDir.mkdirs();
    }

    String auPath = getAuDir();
    File auDir = new File(auPath);
    if (!auDir.exists() || !auDir.isDirectory()) {
      auDir.mkdirs();
    }

    String auSdPath = getAuSdDir();
    File auSdDir = new File(auSdPath);
    if (!auSdDir.exists() || !auSdDir.isDirectory()) {
      auSdDir.mkdirs();
    }
  }

  /**
   * Each storage exception posts its own toast to the main thread, and both cases fall through to
   * the fallback directory.
   */
  public String getRootDir() {
    try {
      return StorageUtils2.getStorageDir("au");
    } catch (SDCardStateException e) {
      ThreadHelper.getInstance().postToMain(new ShowNotEnoughSpaceToast(this));
      e.printStackTrace();
    } catch (NotEnoughSpaceException nese) {
      ThreadHelper.getInstance().postToMain(new ShowLessStorageToast(this));
      nese.printStackTrace();
    }
    return StorageUtils2.getFallbackDir();
  }

  public String getSdDir() {
    // The suffix is joined to the root with no separator in between.
    return getRootDir() + "sd";
  }

  public String getRevDir() {
    return getRootDir() + "rev";
  }

  public static String createNewAudioPath() {
    return new AudioStorageHelper().getSdDir() + File.separator + generateFileName();
  }

  /**
   * Names are "msgau_", then the current time down to milliseconds, then ".mp3", so two calls in
   * the same millisecond produce the same name.
   */
  private static String generateFileName() {
    long timeMillis = System.currentTimeMillis();
    Date date = new Date(timeMillis);

    String simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(date);
    String audioFileName = "msgau" + "_" + simpleDateFormat;
    return audioFileName + ".mp3";
  }

  public static String getRevFilePath(String fileUrl) {
    String revDir = new AudioStorageHelper().getRevDir();
    // Keeps only the part after the last slash; for example "a/b/c.mp3" becomes the rev directory
    // plus the separator plus "c.mp3".
    if (fileUrl.contains("/")) {
      String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
      return revDir + File.separator + fileName;
    }
    return revDir + File.separator + fileUrl;
  }

  public String getAuDir() {
    return SendMultiPathProvider.getSendMultiPath() + File.separator + "au";
  }

  public String getAuSdDir() {
    return getAuDir() + File.separator + "sd";
  }

  public static String createNewSdFilePath() {
    return new AudioStorageHelper().getAuSdDir() + File.separator + generateFileName();
  }
}
