/*
 * Forwards image-loader completion callbacks to the AvatarLoader it was built with. Each
 * completion that carries extra keys starts a new PieceFetchTask on that loader with the key,
 * bitmap and extras. This is how every downloaded piece enters collection.
 */
package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.ExtraKeyImageLoadingListener;

import java.util.Map;

class AvatarLoadingListener extends ExtraKeyImageLoadingListener {

    final AvatarLoader self;

    AvatarLoadingListener(AvatarLoader av) {
        self = av;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable loadedDrawable) {
        super.onLoadingComplete(imageUri, view, loadedDrawable);
    }

    @Override
    public void onLoadingCompleteWithExtraKey(String key, View view, BaseBitmapDrawable bitmap, Map extraKeysMap) {
        super.onLoadingCompleteWithExtraKey(key, view, bitmap, extraKeysMap);
        AvatarLoader.PieceFetchTask task = self.new PieceFetchTask(key, view, bitmap, extraKeysMap);
        task.execute();
    }
}
