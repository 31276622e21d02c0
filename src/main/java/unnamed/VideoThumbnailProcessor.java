/*
 * Creation step for local video thumbnails. It grabs a mini-kind frame from the message's original
 * file, applies the rotation filter, saves the result under the local message id and returns the
 * bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.process.CreateProcessor;

class VideoThumbnailProcessor implements CreateProcessor {
    final VideoMessageHolder owner;
    @Override
    public Object preCreate(String imageUri) {
        Bitmap origin = ThumbnailUtils.createVideoThumbnail(owner.videoMessage.getOriginalUrl(), MediaStore.Images.Thumbnails.MINI_KIND);
        // If no frame can be extracted, null is returned and nothing is saved.
        if (origin != null) {
            origin = ThumbnailUtils2.applyFilter(owner.view.getItemView().getContext(), origin, owner.videoMessage.getRotation());
            ThumbnailUtils2.saveThumb(Long.toString(owner.videoMessage.getLocalMsgId()), origin, owner.message.getBulkId() > 0);
        }
        return origin;
    }

    VideoThumbnailProcessor(VideoMessageHolder messageHolder) {
        owner = messageHolder;
    }
}
