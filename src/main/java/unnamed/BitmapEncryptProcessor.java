/*
 * Image-loader step that runs before decoding a video thumbnail. It decodes the incoming stream,
 * passes the bitmap through ThumbnailUtils2.applyFilter with the owning holder's context and the
 * message rotation, and returns a new stream holding the filtered bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.process.DescrypProcessor;

import java.io.InputStream;

class BitmapEncryptProcessor implements DescrypProcessor {
    final VideoMessageHolder owner;
    @Override
    public Object preDescrypt(Object stream) {
        if (stream != null) {
            Bitmap origin = BitmapFactory.decodeStream((InputStream) stream);
            if (origin != null) {
                Bitmap result = ThumbnailUtils2.applyFilter(owner.view.getItemView().getContext(), origin, owner.videoMessage.getRotation());
                InputStream scaled = ThumbnailUtils2.bitmapToStream(result);
                // Both bitmaps are recycled once the result is re-encoded into the returned
                // stream. A null input or an undecodable stream yields null.
                origin.recycle();
                result.recycle();
                return scaled;
            }
        }
        return null;
    }

    BitmapEncryptProcessor(VideoMessageHolder messageHolder) {
        owner = messageHolder;
    }
}
