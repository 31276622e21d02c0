/*
 * Image-loader creation hook that ignores the url and renders the owner's doodle content into a
 * bitmap sized from the screen width.
 */
package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.CreateProcessor;

class PreCreateProcessor implements CreateProcessor {

    final MomentDetailPresenter2 owner;

    PreCreateProcessor(final MomentDetailPresenter2 owner) {
        this.owner = owner;
    }

    @Override
    public Object preCreate(final String url) {
        Logger3.debug(MomentDetailPresenter2.TAG, "precreate");
        // Width is used for both sides, so a 1080-pixel-wide screen gives a 1080×1080 render.
        int screenWidth = AppForegroundTracker.getApplication().getResources().getDisplayMetrics().widthPixels;
        final Bitmap bitmap = DoodleMessageUtils
            .renderDoodleBitmap(DoodleMessageUtils.parseMomentDoodle(owner.doodleContent),
                owner.context, screenWidth, screenWidth);
        return bitmap;
    }
}
