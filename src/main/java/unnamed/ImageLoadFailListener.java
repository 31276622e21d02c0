/*
 * Marks an image whose thumbnail fails to load by replacing its album name with a fixed marker
 * string. ImageAdapter creates one listener per bind, holding that row's holder and item.
 */
package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadFailListener extends SimpleImageLoadingListener {

        final ImageGridFragment.ImageAdapter.ImageViewHolder holder;
        final ImageItem image;
        ImageLoadFailListener(ImageGridFragment.ImageAdapter.ImageViewHolder viewHolder, ImageItem item) {
            holder = viewHolder;
            image = item;
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            super.onLoadingFailed(imageUri, view, failReason);
            image.setAlbumName("unsupport_image_format");
        }
    }
