/*
 * Receives image-loader callbacks for the large and original GIF loads and turns a finished
 * download into a local file path that the holder plays as an animated GIF. Every callback hides
 * the spinner first. A result is applied only when its URI still matches the URI tag on the GIF
 * view, so a holder that has moved on ignores late loads. Any outcome that yields no existing file
 * ends in the holder's failure state.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

class GifFileLoadingListener implements ImageLoadingListener {
    final GifImageViewHolder host;

    GifFileLoadingListener(GifImageViewHolder host) {
        this.host = host;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        host.showLoading();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        host.hideLoading();
        // An empty URI counts as a failure of the current load. A failure for a different URI is
        // ignored because the view now shows something else.
        if (TextUtils.isEmpty(imageUri) || imageUri.equals(host.gifView.getTag())) {
            host.reset();
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable loadedImage) {
        host.hideLoading();
        if (!TextUtils.isEmpty(imageUri)) {
            if (imageUri.equals(host.gifView.getTag())) {
                if (imageUri.startsWith("file://")) {
                    String filePath = ImageDownloader.Scheme.FILE.crop(imageUri);
                    if (FileUtils2.isFileExists(filePath)) {
                        host.showGif(filePath);
                    } else {
                        host.reset();
                    }
                } else {
                    File imageFile = ImageLoader.getInstance().getDiskCache().get(imageUri);
                    if (imageFile != null && imageFile.exists()) {
                        host.showGif(imageFile.getAbsolutePath());
                    } else {
                        host.reset();
                    }
                }
            }
        } else {
            host.reset();
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        host.hideLoading();
        host.reset();
    }
}
