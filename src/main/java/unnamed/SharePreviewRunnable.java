/*
 * Composes the preview into a saved JPEG and, when withShare is set, a second share JPEG. It draws
 * each sticker and the doodle overlay onto a copy of the drag view's bitmap and saves that copy.
 * For sharing, it adds the effect bitmap and possibly a watermark before saving again, then posts
 * the results to the main thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.renvozo.core.processor.MteDrawTextProcessor;
import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SharePreviewRunnable implements Runnable {
    final Bitmap bitmap;
    final boolean withShare;
    final PreviewImageFragment fragment;

    public SharePreviewRunnable(PreviewImageFragment fragment, boolean withShare, Bitmap bitmap) {
        this.fragment = fragment;
        this.withShare = withShare;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Without a base bitmap, or if copying it fails, nothing is saved and no completion is
        // posted.
        Bitmap bp = PreviewImageFragment.getDragImageView(this.fragment).getBitmap();
        if (bp != null) {
            Bitmap temBitmap = bp.copy(bp.getConfig(), true);
            if (temBitmap != null) {
                float skewx;
                float skewy;
                Bitmap dragBitmap;
                List<StickerItem> dragItemList = PreviewImageFragment.getDragImageView(this.fragment).getDragItemList();
                int countDragItem = dragItemList.size();
                for (int i = 0; i < countDragItem; i++) {
                    StickerItem item = dragItemList.get(i);
                    // Indices 8 and 9 of the original points are mapped from view to bitmap pixels
                    // by the bitmap-to-view ratio, then truncated. For example, x 540 in a
                    // 1080-wide view over a 720-wide bitmap gives 360.
                    skewx = (float) ((int) ((item.getOriginalPoints()[8] / ((float) PreviewImageFragment.getDragImageView(this.fragment).getWidth())) * ((float) bp.getWidth())));
                    skewy = (float) ((int) ((item.getOriginalPoints()[9] / ((float) PreviewImageFragment.getDragImageView(this.fragment).getHeight())) * ((float) bp.getHeight())));
                    dragBitmap = item.getBitmap();
                    // The sticker's scale values get the same ratios: getSkewY uses the width
                    // ratio and getSkewScale the height ratio.
                    MteDrawTextProcessor.drawTextWithMultiply(temBitmap, dragBitmap, (int) skewx, (int) skewy, (item.getSkewY() * ((float) bp.getWidth())) / ((float) PreviewImageFragment.getDragImageView(this.fragment).getWidth()), (item.getSkewScale() * ((float) bp.getHeight())) / ((float) PreviewImageFragment.getDragImageView(this.fragment).getHeight()), item.getAlpha());
                }
                BitmapDrawable bd = (BitmapDrawable) PreviewImageFragment.getDoodleOverlayView(this.fragment).getDrawable();
                Bitmap doodleView;
                if (bd != null) {
                    doodleView = bd.getBitmap();
                    if (doodleView != null) {
                        // The doodle overlay is centered and stretched to the full bitmap size in
                        // each axis, with 0 where stickers pass their alpha.
                        MteDrawTextProcessor.drawTextWithMultiply(temBitmap, doodleView, bp.getWidth() / 2, bp.getHeight() / 2, ((float) bp.getWidth()) / ((float) doodleView.getWidth()), ((float) bp.getHeight()) / ((float) doodleView.getHeight()), 0.0f);
                    }
                }
                Logger3.debug("preview_image_fragment", "width//height " + temBitmap.getWidth() + "//" + temBitmap.getHeight());
                Date date = new Date();
                // Both names come from one Date, so a run's plain and share files pair up as
                // NAME.jpg and NAMEshare.jpg.
                String name = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(date) + ".jpg";
                String shareName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(date) + "share.jpg";
                String shareDstPath = null;
                String chatPath = ChatPathManager.getChatDir();
                // The plain copy is saved at quality 90 before any share-only drawing, so it holds
                // no effect bitmap or watermark.
                String srcPath = BitmapSaver.saveBitmapToDir(chatPath, name, temBitmap, 90);
                if (this.withShare) {
                    float temScale;
                    if (PreviewImageFragment.getEffectView(this.fragment) != null && this.bitmap != null) {
                        skewx = ((float) bp.getWidth()) / ((float) this.bitmap.getWidth());
                        skewy = ((float) bp.getHeight()) / ((float) this.bitmap.getHeight());
                        // The smaller ratio is used, so the effect fits in both axes. For example,
                        // a 1080x1920 base over a 540x540 effect gives ratios 2.0 and about 3.56,
                        // so 2.0 is used.
                        temScale = skewx > skewy ? skewy : skewx;
                        MteDrawTextProcessor.drawTextWithMultiply(temBitmap, this.bitmap, bp.getWidth() / 2, bp.getHeight() / 2, temScale, temScale, 0.0f);
                    }
                    // A watermark is added only when the image is wider than 360 and taller than
                    // 120 pixels.
                    if (temBitmap.getWidth() > 360 && temBitmap.getHeight() > 120) {
                        temBitmap = CommonUtils.addWatermark(PreviewImageFragment.getWatermarkContext(this.fragment), temBitmap);
                    }
                    shareDstPath = BitmapSaver.saveBitmapToDir(chatPath, shareName, temBitmap, 90);
                }
                BitmapUtils.recycleBitmap(temBitmap);
                PreviewImageFragment.postRunnableOnMain(this.fragment, new ShareCompleteRunnable(this, srcPath, shareDstPath, bp));
            }
        }
    }
}
