/*
 * Produces the doodle bitmap for DoodleModel's local-file route. preCreate first looks in the
 * loader's disk cache under the file uri and decodes that image if present. Otherwise it reads the
 * file as a JSON array, stores it in the owner's content entity, renders a screen-width square and
 * saves it to the disk cache under the same key for later calls. An IO or JSON error, or a cached
 * file that cannot be decoded, returns null. The url argument is not used; filePath decides
 * everything.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.process.CreateProcessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

class LocalBitmapCreator2 implements CreateProcessor {
    final DoodleModel owner;
    final String filePath;

    LocalBitmapCreator2(DoodleModel owner, String filePath) {
        this.owner = owner;
        this.filePath = filePath;
    }

    @Override
    public Object preCreate(String url) {
        // check if contains cache
        Bitmap bitmap;
        // The cache lookup uses the file uri itself as the key, the same key the bitmap is saved
        // under below.
        File file = ImageLoader.getInstance().getDiskCache().get(filePath);
        if (file == null || !file.exists()) {
            // check if is doodle string
            int screenWidth = AppForegroundTracker.getApplication().getResources().getDisplayMetrics().widthPixels;
            try {
                FileInputStream fileInputStream = new FileInputStream(ImageDownloader.Scheme.FILE.crop(filePath));
                String jsonString = IoUtils.readToString(fileInputStream);
                CloseUtils.closeQuietly(fileInputStream);
                // Must run before parseMomentDoodle, which reads the doodle data from the entity.
                owner.contentEntity.setContent(new JSONArray(jsonString));
                com.renvozo.shanliao.app.input.doodle.model.DoodleMessage data = DoodleMessageUtils.parseMomentDoodle(owner.contentEntity);
                bitmap = DoodleMessageUtils.renderDoodleBitmap(data,
                        AppForegroundTracker.getApplication(), screenWidth, screenWidth);
                Logger3.debug(DoodleModel.TAG, "get bitmap from local text");// rendered
                                                               // local
                                                               // bitmap
                // write cache
                PublishMomentUtils.saveDoodleBitmapToDiskCache(filePath, bitmap);
                return bitmap;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // decodeFile returns null for a file that is not a readable image, which falls through
            // to the null return.
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                return bitmap;
            } else {
                Logger3.error(DoodleModel.TAG, "Bitmap cannot decode");
            }
        }
        return null;
    }
}
