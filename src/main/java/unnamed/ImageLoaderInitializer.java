/*
 * Holds two independent startup helpers. One chooses a storage path for the native layer, and the
 * other configures the process-wide ImageLoader singleton with general defaults. Loading the class
 * also touches AsyncTask from the loading thread through the static block.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.renvozo.core.JNIConfig;
import com.renvozo.library.filemanager.exception.NotEnoughSpaceException;
import com.renvozo.library.filemanager.exception.SDCardStateException;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ImageLoaderInitializer {
    private static final String TAG = ImageLoaderInitializer.class.getSimpleName();

    static {
        preloadAsyncTask();
    }

    private static void preloadAsyncTask() {
        // Touches the AsyncTask class from the thread that loads this class
        AsyncTask.class.getName();
    }

    public static void initNativeConfig(Context context) {
        String path = null;
        // External storage is tried first. Either an SDCardStateException or a
        // NotEnoughSpaceException falls back to the internal path, so ndkInit still gets a path in
        // both failure cases.
        try {
            path = StorageUtils2.getExternalPath();
        } catch (SDCardStateException e) {
            path = StorageUtils2.getInternalPath();
            e.printStackTrace();
        } catch (NotEnoughSpaceException e) {
            path = StorageUtils2.getInternalPath();
            e.printStackTrace();
        }
        JNIConfig.instance().ndkInit(context, path);
    }

    /**
     * 配置基本image请求
     */
    public static void initImageLoader(Context ctx) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        DisplayImageOptions options = builder.build();

        int memoryCacheSize;
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // Same heap split as the thumbnail fragment uses: an eighth of a heap of 128 MB or more,
        // otherwise a twelfth, so a 64 MB heap gives about 5.3 MB.
        if (maxMemory >= 128 * 1024 * 1024) {
            memoryCacheSize = maxMemory / 8;
        } else {
            memoryCacheSize = maxMemory / 12;
        }

        // Only one decoded size per image is kept in memory. Disk files are named by the MD5 of
        // the URI, up to 200 MB in all, and LIFO order serves the most recently queued request
        // first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ctx)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSize(memoryCacheSize)
                .diskCacheSize(200 * 1024 * 1024)
                .imageDownloader(new AppImageDownloader(ctx))
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(options)
                .build();

        ImageLoader.getInstance().init(config);
    }
}
