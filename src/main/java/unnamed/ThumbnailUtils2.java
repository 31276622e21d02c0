package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** Where message and moment thumbnails are kept, and bitmaps as streams to save them from. */
public class ThumbnailUtils2 {

    /** The thumbnail of a chat message, by its local id; bulk sends keep theirs apart. */
    public static String getThumbPath(String localMessageId, boolean bulk) {
        return ChatPathManager.getChatDir() + (bulk ? "bulk_thumb_" : "thumb_") + localMessageId;
    }

    /** The cover of a moment, by user id and local id. */
    public static String getCachedThumbPath(String suffix) {
        return MyCircleStorage.getStoragePath() + "thumb_" + suffix;
    }

    /** The bitmap as PNG bytes to read from. */
    public static InputStream bitmapToStream(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return new ByteArrayInputStream(out.toByteArray());
    }
}
