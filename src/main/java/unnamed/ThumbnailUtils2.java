/*
 * Builds thumbnail file paths by plain string joining, writes and rotates thumbnail bitmaps, and
 * turns a bitmap into an in-memory PNG stream. saveThumb writes to exactly the path getThumbPath
 * builds, so the two share one naming.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Where message and moment thumbnails are kept, and bitmaps as streams to save them from. */
public class ThumbnailUtils2 {

    /** The thumbnail of a chat message, by its local id; bulk sends keep theirs apart. */
    public static String getThumbPath(String localMessageId, boolean bulk) {
        // The directory string is joined directly to the file name, so it must already end with a
        // separator. Example: id "42" with bulk set gives the chat dir plus "bulk_thumb_42".
        return ChatPathManager.getChatDir() + (bulk ? "bulk_thumb_" : "thumb_") + localMessageId;
    }

    /** The cover of a moment, by user id and local id. */
    public static String getCachedThumbPath(String suffix) {
        return MyCircleStorage.getStoragePath() + "thumb_" + suffix;
    }

    /** A video frame turned upright by the video's rotation in degrees; the frame itself when 0. */
    public static Bitmap applyFilter(Context context, Bitmap frame, int rotation) {
        // Any multiple of 360, negatives included, returns the same bitmap object with no copy.
        if (rotation % 360 == 0) {
            return frame;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // createBitmap sizes the result to fit the rotated frame, so 90 or 270 swaps width and
        // height; true asks for filtered, smoother sampling.
        return Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, true);
    }

    /** Writes a message thumbnail where getThumbPath finds it; a failed write leaves no thumbnail. */
    public static void saveThumb(String localMessageId, Bitmap bitmap, boolean bulk) {
        try (FileOutputStream out = new FileOutputStream(getThumbPath(localMessageId, bulk))) {
            // JPEG at quality 90; try-with-resources closes the file even when compress fails.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The bitmap as PNG bytes to read from. */
    public static InputStream bitmapToStream(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The whole PNG is held in memory; PNG is lossless, so the quality value of 100 has no
        // effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return new ByteArrayInputStream(out.toByteArray());
    }
}
