/*
 * Universal Image Loader callback that drives the picture preview. A progress dialog appears when
 * loading starts. On completion the listener may apply a contrast LUT in place and checks the
 * aspect ratio. It then gives the bitmap to the view and the presenter and queues a disk-cache
 * save. Face detection runs next, and the listener ends by either returning to normal mode or
 * applying a theme automatically. A failed load is only logged.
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

class ImageLoadListener3 extends SimpleImageLoadingListener {
    final PicturePreviewPresenter editor;

    ImageLoadListener3(PicturePreviewPresenter editor) {
        this.editor = editor;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);

        editor.previewView.showProgressDialog(R.string.loadingpic, false);
        Logger3.debug(PicturePreviewPresenter.TAG, "onLoadingStarted:::");
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
                                  BaseBitmapDrawable loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        Logger3.debug(PicturePreviewPresenter.TAG, "onLoadComplete:::::" + imageUri);

        if (loadedImage != null) {
            Bitmap bm = loadedImage.getBitmap();
            if (bm != null) {

                Logger3.debug(PicturePreviewPresenter.TAG, "width//height " + bm.getWidth()
                        + "//" + bm.getHeight());

                // The screenshot-contrast LUT changes the bitmap in place, only for pictures that
                // are not from local storage and only when editMode is not 5.
                if (!editor.isFromLocal() && editor.editMode != 5) {
                    FilterProcessor.renderLutProc(bm, "style/screenShotContrast.png", 1.0f);
                }

                float whRatio = (float) bm.getWidth() / bm.getHeight();
                // Ratios of 3 or more, or of 1/3 or less, are unsupported. For example, 1200x300
                // gives 4.0 and 300x1000 gives 0.3, so both are rejected, while 1080x1920 gives
                // 0.5625 and passes.
                editor.sizeSupported = (whRatio >= 3 || whRatio <= 1 / 3f) ? false : true;

                editor.previewView.updateSize(bm.getWidth(), bm.getHeight());
                editor.previewView.setCover(bm);
                editor.previewView.setPreviewBitmap(bm);
                editor.setSourceBitmap(bm);

                // Pictures that are not local also get a random filter chosen through the
                // presenter's listener.
                if (!editor.fromLocal) {
                    editor.listener.randomFilter();
                }

                // The disk cache receives the same bitmap object the view now shows, including any
                // LUT applied above.
                ThreadHelper.getInstance().execute(new ApplyBitmapTask(this, bm));

                // Detection runs only for supported sizes; otherwise faceData and faceCount keep
                // their previous values and a toast explains the size problem.
                if (editor.sizeSupported) {
                    // Face point definitions are loaded from the assets before detecting.
                    ThemeParser.loadFacePoints(editor.context.getAssets(), ThemePathUtils.getPropertyListPath());
                    editor.faceData = FaceDetector.instance().faceDetect_Bitmap(bm);
                    editor.faceCount = editor.faceData.getFaceCount();
                } else {
                    ToastUtils.showGrayToastRes(
                            editor.context,
                            R.string.auto_doodle_unsupported_size);
                }

                // 判断是否要显示第一次无人脸提示
                if (editor.faceCount <= 0 && AppSettings.isItemFlagB(editor.sessionId)) {
                    editor.previewView.showAutoDoodleTips(); // posts the no-face guide
                    // Resetting flag B right after the tip keeps it from appearing again for this
                    // session id.
                    AppSettings.resetItemFlagB(editor.sessionId);
                }

                // The theme is applied automatically only when auto-save is on, the size is
                // supported, the view is visible and at least one face was found.
                if (!editor.autoSave || !editor.sizeSupported || !editor.visible || editor.faceCount <= 0) {
                    editor.previewView.showNormalMode(); // back to the normal edit mode
                } else {
                    editor.applyTheme(null, true);
                }
            }
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        Logger3.debug(PicturePreviewPresenter.TAG, "onLoadingFailed" + imageUri);
    }
}
