/*
 * Decodes a bitmap from the app's assets at the given path. If opening or reading the asset throws
 * IOException, it returns null.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class AssetBitmapLoader {

    public static Bitmap loadAssetBitmap(Context context, String path) {

        AssetManager assets = context.getAssets();
        Bitmap lutImageBitmap = null;
        try {
            InputStream is = assets.open(path);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inDither = false;
            // ARGB_8888 with dithering off keeps full 8-bit channels and the exact pixel values.
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // decodeStream returns null when the data cannot be decoded, so callers must handle
            // null from either path.
            lutImageBitmap = BitmapFactory.decodeStream(is, null, opts);
            is.close();

        } catch (IOException e) {
        }
        return lutImageBitmap;
    }
}
