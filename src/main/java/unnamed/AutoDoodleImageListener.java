/*
 * Receives image-loading callbacks and feeds each loaded picture to the presenter. On completion
 * it may filter the bitmap, then records on the presenter whether the aspect ratio is supported.
 * It shows the bitmap, queues a background save, and runs face detection when the size is
 * supported. Panel item clicks are enabled only after these presenter fields are set.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.renvozo.core.facedetect.FaceDetector;
import com.renvozo.core.processor.FilterProcessor;
import com.renvozo.shanliao.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class AutoDoodleImageListener extends SimpleImageLoadingListener {

    final PictureEditPresenter editor;

    AutoDoodleImageListener(PictureEditPresenter fragment) {
        this.editor = fragment;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);
        ToastUtils.showGrayToastRes(editor.context, R.string.loadingpic);
        Logger3.debug(PictureEditPresenter.TAG, "onLoadingStarted:::");
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable bitmapDrawable) {
        super.onLoadingComplete(imageUri, view, bitmapDrawable);
        Logger3.debug(PictureEditPresenter.TAG, "onLoadComplete:::::" + imageUri);
        // A null drawable returns early, leaving every presenter field untouched.
        if (bitmapDrawable == null) {
            return;
        }
        Bitmap bitmap = bitmapDrawable.getBitmap();
        if (bitmap != null) {
            Logger3.debug(PictureEditPresenter.TAG, "width//height " + bitmap.getWidth() + "//" + bitmap.getHeight());
            // The filter call comes before showing, saving and face detection, so all of them
            // receive the same bitmap object after it.
            if (!editor.isFromLocal() && editor.entryType != 5) {
                FilterProcessor.renderLutProc(bitmap, "style/screenShotContrast.png", 1.0f);
            }

            // Pictures with an aspect ratio of 3:1 or beyond are not supported
            float scale = bitmap.getWidth() / (float) bitmap.getHeight();
            // A ratio of 3 or more, or 1/3 or less, is unsupported: 1200x400 gives 3.0 and is
            // rejected, 1199x400 gives about 2.998 and is accepted, and 300x1000 gives 0.3 and is
            // rejected.
            if (scale >= 3 || scale <= 1 / 3f) {
                editor.sizeSupported = false;
            } else {
                editor.sizeSupported = true;
            }
            editor.view.updateSize(bitmap.getWidth(), bitmap.getHeight());
            editor.showBitmap(bitmap);
            editor.view.setCover(bitmap);

            editor.setPicture(bitmap);
            // Saving runs on a ThreadHelper thread, so this callback does not wait for the file
            // write.
            ThreadHelper.getInstance().execute(new BitmapApplyTask(this, bitmap));

            if (editor.sizeSupported) {
                ThemeParser.loadFacePoints(editor.context.getAssets(), ThemePathUtils.getPropertyListPath());
                editor.faceData = FaceDetector.instance().faceDetect_Bitmap(bitmap);
                editor.faceCount = editor.faceData.getFaceCount();
            } else {
                ToastUtils.showGrayToastRes(editor.context, R.string.auto_doodle_unsupported_size);
            }

            // Clicks are enabled only when all four conditions pass; unsupported sizes always
            // disable them, whatever faceCount holds.
            if (!editor.visible || !editor.sizeSupported || !editor.ready || editor.faceCount <= 0) {
                editor.panel.setItemClickEnabled(false);
            } else {
                editor.panel.setItemClickEnabled(true);
            }
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        // A failure is only logged, and no presenter state changes.
        Logger3.debug(PictureEditPresenter.TAG, "onLoadingFailed" + imageUri);
    }

}
