package unnamed;

import android.text.TextUtils;

import com.renvozo.shanliao.app.mycircles.data.MomentEntityWrapper;
import com.renvozo.shanliao.app.mycircles.data.db.entity.DoodleMomentContentEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;

public class DoodleModel extends MomentEntityHolder {
    /**
     * Path returned by ThumbnailUtils2 for this user's moment; the entity-only route also uses it
     * as the image uri.
     */
    private String cacheKey;
	static final String TAG = DoodleModel.class.getSimpleName();
	String url;
	DoodleMomentContentEntity contentEntity;
    private String localPath;

    public DoodleModel() {

	}

	@Override
	public void setWrapper(MomentEntityWrapper wrapper) {
		super.setWrapper(wrapper);
        if (wrapper != null) {
            contentEntity = (DoodleMomentContentEntity) wrapper.getContentEntity();
            if (contentEntity != null) {
                // The two ids are joined with no separator, so user 12 with local id 3 and user 1
                // with local id 23 both give "123".
                cacheKey = ThumbnailUtils2.getCachedThumbPath(Long.toString(UserManager.getInstance().getUserId()) + Long.toString(wrapper.getLocalId()));
                url = contentEntity.getUrl();
                localPath = wrapper.getFileLocalPath();
                // Runs only when a content entity exists; otherwise imageUri and displayOptions
                // stay null.
                prepareDisplay();
            }
        }
	}

	@Override
	public boolean hasWrapper() {
		return super.hasWrapper()
				&& contentEntity != null;
	}

	/**
	 * Both are filled only by prepareDisplay.
	 */
	private DisplayImageOptions displayOptions;
	private String imageUri;

	public DisplayImageOptions getDisplayOptions() {
		return displayOptions;
	}

	public String getImageUri() {
		return imageUri;
	}

	public String getCacheKey() {
		return cacheKey;
	}

	private void prepareDisplay() {
		// The memory-cache size is a third of the screen width, for example 360 on a 1080-pixel
		// screen; the disk-cache size is 480×480 in every route.
		int screenWidth = ScreenUtils.getScreenWidth(AppForegroundTracker
				.getApplication()) / 3;
        Logger3.error(TAG, "mUrl:" + url);

        boolean hasCached = !TextUtils.isEmpty(localPath) && FileUtils.fileExists(localPath);

        if ((!TextUtils.isEmpty(url) && url.startsWith("file://")) || hasCached) {
            String localPath;
            if (hasCached) {
                localPath = ImageDownloader.Scheme.FILE.wrap(this.localPath);
            } else {
                localPath = url;
            }
            displayOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .memoryCacheExtraOptions(screenWidth, screenWidth)
                    .diskCacheExtraOptions(480, 480)
                    .preCreate(new LocalBitmapCreator2(this, localPath)).build();
            Logger3.info(TAG, "local file route");
            imageUri = localPath;
        } else if (!TextUtils.isEmpty(url)) {
            // prepare encrypted bitmap
            displayOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .memoryCacheExtraOptions(screenWidth, screenWidth)
                    .diskCacheExtraOptions(480, 480)
                    .preDescrypt(new DoodleDescryptProcessor(this)).build();
            // The key is built from the same 480×480 size that the options use for disk caching,
            // so a file under it comes from an earlier load of this url.
            ImageSize imageSize = new ImageSize(480, 480);
            String urlKey = MemoryCacheUtils.generateKey(url, imageSize);
            File file = ImageLoader.getInstance().getDiskCache().get(urlKey);
            // On a hit the key itself becomes the image uri; otherwise the raw url is fetched from
            // the network.
            if (file != null && file.exists()) {
                Logger3.info(TAG, "cache route, has cache for urlKey:"+urlKey);
                imageUri = urlKey;// cached
            } else {
                Logger3.info(TAG, "network route, no cache for urlKey:"+urlKey);
                imageUri = url;// not cached
            }
        } else {
            // prepare local doodle bitmap
            displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .cacheOnDisk(true)
                    .memoryCacheExtraOptions(screenWidth, screenWidth)
                    .diskCacheExtraOptions(480, 480)
                    .preCreate(new DoodleBitmapCreator(this)).build();
            // The cache key is wrapped as a file uri, but DoodleBitmapCreator ignores the key and
            // renders from contentEntity.
            imageUri = ImageDownloader.Scheme.FILE.wrap(cacheKey);
        }
    }
}
