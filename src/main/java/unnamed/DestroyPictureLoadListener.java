/*
 * Image-loading callback for DestroyPictureActivity: a completed load passes its bitmap to
 * showPicture, and a failed load calls loadRemotePicture with the message the activity currently
 * holds.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.renvozo.shanliao.app.chat.base.activity.DestroyPictureActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class DestroyPictureLoadListener extends SimpleImageLoadingListener {

	final DestroyPictureActivity activity;
	
	public DestroyPictureLoadListener(DestroyPictureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view,
			BaseBitmapDrawable drawable) {
		super.onLoadingComplete(imageUri, view, drawable);

		Bitmap bitmap = drawable.getBitmap();

		DestroyPictureActivity.showPicture(activity, bitmap);
		
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		// The library's own failure handling runs first, then the fallback load starts with the
		// activity's current message.
		super.onLoadingFailed(imageUri, view, failReason);
		DestroyPictureActivity.loadRemotePicture(activity, DestroyPictureActivity.getMessage(activity));
	}
}
