/*
 * Image-loader post-processor that hands each decoded bitmap to PictureEditPresenter.cropBitmap,
 * which returns a copy with the status-bar strip cut from the top and recycles the source.
 */
package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

class CropProcessor implements BitmapProcessor {
    final PictureEditPresenter editor;

    CropProcessor(PictureEditPresenter editor) {
        this.editor = editor;
    }

    @Override
    public Bitmap process(Bitmap bitmap, LoadedFrom loadedFrom) {
        return editor.cropBitmap(bitmap);
    }
}
