/*
 * Loads the avatar thumbnail into the fragment's avatar view through Universal Image Loader. It
 * caches in memory and on disk and shows the default avatar while loading, for an empty URI and on
 * failure.
 */
package unnamed;

import com.renvozo.shanliao.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

class LoadAvatarRunnable implements Runnable {
    final MaskVideoCallFragment fragment;
    final String avatarUrl;

    LoadAvatarRunnable(MaskVideoCallFragment fragment, String avatarUrl) {
        this.fragment = fragment;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void run() {
        // Cached images are limited to ICON_SIZE in both dimensions, in memory and on disk alike.
        ImageLoader.getInstance().displayImage(avatarUrl + "!thumb90",
                fragment.avatarView, new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .showImageOnLoading(R.drawable.default_avatar)
                        .showImageForEmptyUri(R.drawable.default_avatar)
                        .showImageOnFail(R.drawable.default_avatar)
                        .memoryCacheExtraOptions(MaskConstants.ICON_SIZE, MaskConstants.ICON_SIZE)
                        .diskCacheExtraOptions(MaskConstants.ICON_SIZE, MaskConstants.ICON_SIZE)
                        .build());
    }
}
