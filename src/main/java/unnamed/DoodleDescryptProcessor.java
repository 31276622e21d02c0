/*
 * Turns a downloaded doodle, which arrives as a JSON stream, into an image stream for the loader.
 * preDescrypt saves the stream to moment storage under a name derived from the owner's url. It
 * reads the file back as a JSON array into the owner's content entity, renders it as a
 * screen-width square and returns the bitmap as a stream. Input that is not an InputStream, or any
 * exception, yields null. It writes the DoodleModel's shared contentEntity, which the doodle
 * creators also read.
 */
package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.DescrypProcessor;

import java.io.FileInputStream;
import java.io.InputStream;

import org.json.JSONArray;

class DoodleDescryptProcessor implements DescrypProcessor {
    final DoodleModel owner;

    DoodleDescryptProcessor(DoodleModel owner) {
        this.owner = owner;
    }

    @Override
    public Object preDescrypt(Object object) {
        if (object instanceof InputStream) {
            InputStream inputStream = (InputStream) object;
            FileInputStream fileInputStream = null;

            try {
                int screenWidth = AppForegroundTracker.getApplication().getResources().getDisplayMetrics().widthPixels;
                Logger3.debug(DoodleModel.TAG, "start");
                // The stream is written to disk before parsing, and the same url always maps to
                // the same file name, so a repeat download overwrites one file.
                String localPath = FileUtils.saveStreamToDirectory(inputStream,
                        MyCircleStorage.getStoragePath(), FileUtils.getStringMd5(owner.url));
                Logger3.debug(DoodleModel.TAG, "write2Local");
                fileInputStream = new FileInputStream(localPath);
                String jsonString = IoUtils.readToString(fileInputStream);
                Logger3.debug(DoodleModel.TAG, "toString");
                // The JSON must be stored on the entity first, because parseMomentDoodle on the
                // next line reads it from there.
                owner.contentEntity.setContent(new JSONArray(jsonString));
                com.renvozo.shanliao.app.input.doodle.model.DoodleMessage data = DoodleMessageUtils
                        .parseMomentDoodle(owner.contentEntity);
                Bitmap bitmap = DoodleMessageUtils.renderDoodleBitmap(data,
                        AppForegroundTracker.getApplication(), screenWidth,
                        screenWidth);
                Logger3.debug(DoodleModel.TAG, "generateColorBitmap");

                // convert to stream
                InputStream result = ThumbnailUtils2.bitmapToStream(bitmap);
                Logger3.debug(DoodleModel.TAG, "Bitmap2InputStream");
                // Only the stream is returned, so the bitmap is recycled here and must not be
                // touched afterward.
                bitmap.recycle();
                return result;
            } catch (Exception e) {
                // Any failure, including malformed JSON, is printed and falls through to return
                // null.
                e.printStackTrace();
            } finally {
                // Only the file stream opened here is closed; the incoming stream is left to the
                // caller.
                CloseUtils.closeQuietly(fileInputStream);
            }

            return null;
        }
        return null;
    }
}
