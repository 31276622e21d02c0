/*
 * Filters a fresh mutable ARGB_8888 copy of the presenter's source bitmap with a LUT, then posts
 * ApplyFilterResultTask to the main thread to show it. The work runs while holding the presenter's
 * monitor. The previous preview is kept in thumbnail so that the result task can recycle it.
 */
package unnamed;

import android.graphics.Bitmap;

import com.renvozo.core.processor.FilterProcessor;

class ApplyFilterTask implements Runnable {
    final PicturePreviewPresenter editor;
    final FilterManager.FilterItem filter;
    final boolean withOriginal;

    ApplyFilterTask(PicturePreviewPresenter editor, FilterManager.FilterItem item, boolean withOriginal) {
        this.editor = editor;
        this.filter = item;
        this.withOriginal = withOriginal;
    }

    public void run() {
        synchronized (editor) {
            editor.thumbnail = editor.previewBitmap;
            // Copying from sourceBitmap each time keeps the original unfiltered, so filters never
            // stack on one another.
            editor.previewBitmap = editor.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Logger3.debug("changePictureFilter:", "beforeFilter," + editor.previewBitmap);

            // The origin-cover item stands for no filter, so the plain copy is shown unchanged.
            if (filter.getType() != R.drawable.preview_filter_origin_cover) {
                FilterProcessor.renderLutProc(editor.previewBitmap, filter.filterPath, filter.intensity);
                Logger3.debug("changePictureFilter:", "afterFilter," + editor.previewBitmap);
            }
            ThreadHelper.getInstance().postToMain(new ApplyFilterResultTask(this));
        }
    }
}
