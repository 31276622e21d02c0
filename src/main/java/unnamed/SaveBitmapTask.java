/*
 * Routes a captured bitmap by the activity's take-photo flag. Flag 3 crops it as an avatar with no
 * crop rectangle, and 6 and 8 crop with the activity's crop rectangle. Any other flag sends it to
 * preview.
 */
package unnamed;

import android.graphics.Bitmap;

import com.renvozo.shanliao.app.common.camera.TakePhotoBaseActivity;

import java.io.IOException;

class SaveBitmapTask implements Runnable {
	final PhotoCaptureCallback owner;
	final Bitmap bitmap;

	SaveBitmapTask(PhotoCaptureCallback owner, Bitmap bitmap) {
		this.owner = owner;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		try {
			if (3 == TakePhotoBaseActivity.getTakePhotoFlag(owner.activity)) {
				TakePhotoBaseActivity.cropAvatar(owner.activity, bitmap, 0, null);
			} else if ((6 == TakePhotoBaseActivity.getTakePhotoFlag(owner.activity))
					|| (8 == TakePhotoBaseActivity.getTakePhotoFlag(owner.activity))) {
				TakePhotoBaseActivity.cropAvatar(owner.activity, bitmap, 0, TakePhotoBaseActivity.getCropRect(owner.activity));
			} else {
				owner.activity.sendToPreview(bitmap, false, null, 0);
			}
		} catch (IOException e) {
			// An IOException from cropping or preview is printed, and the bitmap is used no
			// further.
			e.printStackTrace();
		}
	}
}
