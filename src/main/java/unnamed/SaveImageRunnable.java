/*
 * Flattens the drag view's cover, its stickers and the transparent overlay into one bitmap. It
 * writes that bitmap as a timestamped JPEG in the chat directory and posts ShowSavedImageRunnable
 * to report the result to the presenter. Nothing is written when the drag view has no bitmap. Each
 * sticker's view coordinates are scaled to bitmap pixels before it is drawn.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.renvozo.core.processor.MteDrawTextProcessor;
import com.renvozo.shanliao.app.preview.fragment.DecoratePreviewImageFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SaveImageRunnable implements Runnable {
    final DecoratePreviewImageFragment fragment;

    public SaveImageRunnable(DecoratePreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Bitmap coverToSave = DecoratePreviewImageFragment.getDragImageView(fragment).getBitmap();
        if (coverToSave != null) {

            List<StickerItem> dragList = DecoratePreviewImageFragment.getDragImageView(fragment).getDragItemList();
            int count = dragList.size();
            for (int i = 0; i < count; i++) {
                StickerItem item = dragList.get(i);
                // Maps a view coordinate to bitmap pixels by the size ratio; e.g. 270 on a
                // 540-wide view over a 1080-wide bitmap gives 540, truncated to int.
                int x = (int) (item.getOriginalPoints()[8] / DecoratePreviewImageFragment.getDragImageView(fragment).getWidth() * coverToSave.getWidth());
                int y = (int) (item.getOriginalPoints()[9] / DecoratePreviewImageFragment.getDragImageView(fragment).getHeight() * coverToSave.getHeight());
                // The getSkewY and getSkewScale values are rescaled by the same bitmap-to-view
                // ratios but kept as floats.
                float x2 = item.getSkewY() * coverToSave.getWidth() / DecoratePreviewImageFragment.getDragImageView(fragment).getWidth();
                float y2 = item.getSkewScale() * coverToSave.getHeight() / DecoratePreviewImageFragment.getDragImageView(fragment).getHeight();
                MteDrawTextProcessor.drawTextWithMultiply(
                        coverToSave, item.getBitmap(), x, y, x2, y2, item.getAlpha()
                );
            }

            BitmapDrawable bd = (BitmapDrawable) DecoratePreviewImageFragment.getTransparentOverlay(fragment).getDrawable();
            if (bd != null) {
                Bitmap msk = bd.getBitmap();
                if (msk != null) {
                    // Centres the overlay on the cover and stretches it by the cover-to-overlay
                    // ratios; e.g. a 540-wide overlay on a 1080-wide cover gets 2.0, and the float
                    // cast keeps that division from truncating.
                    MteDrawTextProcessor.drawTextWithMultiply(coverToSave, msk, coverToSave.getWidth() / 2, coverToSave.getHeight() / 2, coverToSave.getWidth() / (float) msk.getWidth(), coverToSave.getHeight() / (float) msk.getHeight(), 0f);
                }
            }

            final Date nowDate = new Date();
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            // Names the file by local time to the second: fourteen digits in yyyyMMddHHmmss order,
            // followed by .jpeg.
            final String fileName = sdf.format(nowDate) + ".jpeg";

            Logger3.debug("preview_decorate_image_fragment", "width//height " + coverToSave.getWidth() + "//" + coverToSave.getHeight());
            final String fileName2 = BitmapSaver.saveBitmapToDir(ChatPathManager.getChatDir(), fileName, coverToSave, 90);

            // The name returned by saveBitmapToDir, not fileName, is passed on together with the
            // drawn bitmap.
            DecoratePreviewImageFragment.postRunnableDelayed(fragment, new ShowSavedImageRunnable(this, fileName2, coverToSave));
        }
    }
}
