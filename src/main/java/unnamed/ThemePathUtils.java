/*
 * Builds file paths for doodle themes. Bundled asset paths sit under doodle_theme; the theme root
 * is on storage and holds per-theme directories named after package zips, plus cover and config
 * paths. Directory and sub-directory names are appended straight to the root string with no
 * separator added.
 */
package unnamed;

import com.renvozo.library.filemanager.exception.NotEnoughSpaceException;
import com.renvozo.library.filemanager.exception.SDCardStateException;

import java.io.File;

public class ThemePathUtils {
    private static final String ZIP_SUFFIX = ".zip";

    /**
     * 资源目录
     */
    static final String DOODLE_THEME_DIR = "doodle_theme";
    /**
     * 属性列表
     */
    private static final String PROPERTY_LIST = "Property_List.plist";

    /**
     * @return 属性列表路径
     */
    public static String getPropertyListPath() {
        // Asset-relative path, for example doodle_theme/Property_List.plist.
        return DOODLE_THEME_DIR + File.separator + PROPERTY_LIST;
    }

    /**
     * @return 主题根目录
     */
    public static String getThemeRootDir() {
        try {
            // An SD card state failure posts the not-enough-storage toast, and a space shortage
            // posts the low-storage toast. Both are posted to the main thread because the
            // asset-unpacking task also calls this method. Either way the method falls back to the
            // default directory.
            return StorageUtils2.getStorageDir("DoodleThemes");
        } catch (SDCardStateException e) {
            ThreadHelper.getInstance().postToMain(new NotEnoughStorageToast9());
            e.printStackTrace();
        } catch (NotEnoughSpaceException ene) {
            ThreadHelper.getInstance().postToMain(new LowStorageToast3());
            ene.printStackTrace();
        }
        return StorageUtils2.getDefaultStorageDir();
    }

    /**
     * 获取小封面目录
     */
    public static String getCoverDir() {
        return ensureSubDir("cover");
    }

    /**
     * @return 配置文件路径，
     * 属性列表配置目录
     */
    public static String getConfigPath(String themeDir) {
        return themeDir + File.separator + "config.plist";
    }

    public static String getFileName(String url) {
        // Keeps the text after the last '/': "a/b/forest.zip" gives "forest.zip". A string with no
        // '/' is returned whole.
        return url.contains("/") ? url.substring(url.lastIndexOf("/") + 1) : url;
    }

    /**
     * @param themeDir 主题目录
     * @return 预览图的缓存目录
     */
    public static String getCoverDirOf(String themeDir) {
        return themeDir + File.separator + "cover";
    }

    /**
     * 总是基于.zip后缀的文件名，
     * 根据其名称在文件系统中生
     * 成对应的路径
     *
     * @param packageUrl .zip
     * @return 主题目录
     */
    public static String getThemeDirFromUrl(String packageUrl) {
        String themeName = getFileName(packageUrl);
        return getThemeDirByName(themeName);
    }

    /**
     * 注意此方法无论是name是fileName还是themeName，处理结果都是以themeName返回
     *
     * @param packageFileName name of package
     * @return 主题目录
     */
    public static String getThemeDirByName(String packageFileName) {
        final String dirName;
        if (packageFileName.endsWith(ZIP_SUFFIX)) {
            // For example, "forest.zip" and "forest" both map to root plus "forest".
            dirName = packageFileName.replace(ZIP_SUFFIX, "");
        } else {
            dirName = packageFileName;
        }
        return getThemeRootDir() + dirName;
    }

    /**
     * @param packageName package name to delete
     */
    public static void deleteTheme(String packageName) {
        String dirPath = ThemePathUtils.getThemeDirByName(packageName);
        // Deletes the whole unpacked directory, so a package name with or without .zip both work.
        FileUtils.deleteDirectory(new File(dirPath));
    }

    /**
     * 获得创建子目录，
     * 需要注意其没有分隔符
     *
     * @param subDir name of dir to ensure
     * @return 主题子目录
     */
    private static String ensureSubDir(String subDir) {
        String covers = getThemeRootDir() + subDir;
        File coverDir = new File(covers);
        // Creates the directory and any missing parents when the path is absent or is not a
        // directory, so copyCovers can write into it.
        if (!coverDir.exists() || !coverDir.isDirectory()) {
            coverDir.mkdirs();
        }
        return covers;
    }
}
