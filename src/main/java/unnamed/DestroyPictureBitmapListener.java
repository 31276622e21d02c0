/*
 * Image-loading callback for DestroyPictureActivity: when a load completes, the loaded bitmap is
 * passed to the activity's showPicture for display.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.renvozo.shanliao.app.chat.base.activity.DestroyPictureActivity;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class DestroyPictureBitmapListener extends SimpleImageLoadingListener {
	
	final DestroyPictureActivity activity;
	
	public DestroyPictureBitmapListener(DestroyPictureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view,
			BaseBitmapDrawable drawable) {
		super.onLoadingComplete(imageUri, view, drawable);

		Bitmap bitmap = drawable.getBitmap();

		// If the drawable holds no bitmap, nothing is shown and no fallback load is started.
		if (null != bitmap) {
			DestroyPictureActivity.showPicture(activity, bitmap);
		}

	}
}
