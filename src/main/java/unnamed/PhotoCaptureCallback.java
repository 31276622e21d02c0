/*
 * Receives capture results for the take-photo activity. It ignores thumbnails and posts each full
 * picture to the UI thread, where SaveBitmapTask routes it.
 */
package unnamed;

import android.graphics.Bitmap;

import com.renvozo.shanliao.app.common.camera.TakePhotoBaseActivity;

public class PhotoCaptureCallback implements CaptureCallback {
	final TakePhotoBaseActivity activity;

	public PhotoCaptureCallback(TakePhotoBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onThumbnailReady(Bitmap bitmap) {
		// Do Nothing
	}

	@Override
	public void onPictureTaken(Bitmap bitmap) {
		activity.runOnUiThread(new SaveBitmapTask(this, bitmap));
	}
}
