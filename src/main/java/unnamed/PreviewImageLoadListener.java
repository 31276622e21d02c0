/*
 * Image-loading callbacks that drive the PictureDetailFragment's download button and its sending
 * flag during a load. On start the button is disabled at "1%" and sending is set. On failure a
 * toast is shown, the original-size label returns and the button is enabled again. On completion
 * sending is cleared, and a received bitmap is stored, shown and unzoomed, with the button hidden
 * 300 ms later.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.renvozo.shanliao.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class PreviewImageLoadListener extends SimpleImageLoadingListener
{
    final PictureDetailFragment outer;

    PreviewImageLoadListener(PictureDetailFragment fragment)
    {
        outer = fragment;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view)
    {
        super.onLoadingStarted(imageUri, view);
        Logger3.debug(PictureDetailFragment.TAG, "onLoadingStarted" + outer.imageUrl);
        // Each UI change is skipped while the fragment is not visible, so a late callback leaves
        // its views alone; on start and failure the sending flag then stays unchanged too.
        if(outer.isVisible())
        {
            outer.downloadButton.setEnabled(false);
            outer.downloadButton.setText("1%");
            outer.sending = true;
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
    {
        super.onLoadingFailed(imageUri, view, failReason);
        if(outer.isVisible())
        {
            ToastUtils.showGrayToastRes(outer.getActivity(), R.string.please_reload);
            // The label is rebuilt from pictureSize formatted by FileUtils, so the user can start
            // the download again.
            outer.downloadButton.setText(outer.getString(R.string.image_origin, FileUtils.formatFileSize(outer.pictureSize)));
            outer.downloadButton.setEnabled(true);
            outer.sending = false;
        }

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable loadedDrawable)
    {
        super.onLoadingComplete(imageUri, view, loadedDrawable);
        // This is set before any check, unlike in the other callbacks, so every completed load
        // ends the sending state even when no bitmap arrived.
        outer.sending = false;
        if(loadedDrawable != null)
        {
            Bitmap bitmap = loadedDrawable.getBitmap();
            if(bitmap != null && outer.isVisible())
            {
                outer.bitmap = bitmap;
                CommonUtils.isRapidClick();
                outer.pictureView.setImageBitmap(loadedDrawable.getBitmap());
                outer.zoomHelper.resetZoom();
                outer.downloadButton.setText(outer.getResources().getText(R.string.downloading_finish));
                // The delay keeps the finished text on screen for 300 ms before the button
                // disappears.
                outer.pictureView.postDelayed(new HideProgressViewTask(this), 300);
            }
        }
    }


}
