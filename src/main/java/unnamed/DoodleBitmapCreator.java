/*
 * Builds a doodle bitmap in memory for the image loader instead of downloading one. preCreate
 * parses the owning DoodleModel's content entity and renders it as a square bitmap; the key
 * argument is not used.
 */
package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.CreateProcessor;
import com.renvozo.shanliao.app.input.doodle.model.DoodleMessage;

class DoodleBitmapCreator implements CreateProcessor {
    final DoodleModel owner;

    DoodleBitmapCreator(DoodleModel owner) {
        this.owner = owner;
    }
    @Override
    public Object preCreate(String key) {
        Logger3.debug(DoodleModel.TAG, "preCreate");
        // Both sides are the screen width, so a 1080-pixel-wide screen yields a 1080×1080 doodle.
        int screenWidth = AppForegroundTracker.getApplication().getResources().getDisplayMetrics().widthPixels;
        DoodleMessage data = DoodleMessageUtils.parseMomentDoodle(owner.contentEntity);
        // render doodle
        Bitmap bitmap = DoodleMessageUtils.renderDoodleBitmap(data,
                AppForegroundTracker.getApplication(), screenWidth, screenWidth);
        return bitmap;
    }
}
