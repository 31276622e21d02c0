/*
 * Handles large and original GIF loads by playing the GIF file from disk rather than the bitmap
 * the image loader delivers. Each callback hides the progress state first. A result whose URI no
 * longer equals the gif view's tag is dropped, because the holder may have started another load
 * since.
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

class GifDiskLoadingListener implements ImageLoadingListener {

    final GifViewHolder holder;

    GifDiskLoadingListener(GifViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        holder.showLoading();
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        holder.hideLoading();
        // An empty URI cannot be matched to a request, so it is shown as a failure too.
        if (TextUtils.isEmpty(s) || s.equals(holder.gifView.getTag())) {
            holder.showLoadFailure();
        }
    }

    @Override
    public void onLoadingComplete(String uri, View view, BaseBitmapDrawable baseBitmapDrawable) {
        holder.hideLoading();
        if (!TextUtils.isEmpty(uri)) {
            if (uri.equals(holder.gifView.getTag())) {
                if (uri.startsWith("file://")) {
                    String filePath = ImageDownloader.Scheme.FILE.crop(uri);
                    if (FileUtils2.isFileExists(filePath)) {
                        holder.showGifFile(filePath);
                    } else {
                        holder.showLoadFailure();
                    }
                } else {
                    File file = ImageLoader.getInstance().getDiskCache().get(uri);
                    if (file != null && file.exists()) {
                        String filePath = file.getAbsolutePath();
                        holder.showGifFile(filePath);
                    } else {
                        holder.showLoadFailure();
                    }
                }
            }
        } else {
            holder.showLoadFailure();
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        holder.hideLoading();
        holder.showLoadFailure();
    }

}
