/*
 * Drives a popup preview while an emoticon image loads. When loading starts, the popup manager
 * shows a default placeholder image at the anchor view. When loading completes, it shows the popup
 * with the image file from the image loader's disk cache. Failure and cancellation do nothing.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.emoticon.widget.model.EmotionItem;
import com.renvozo.shanliao.app.emoticon.widget.model.EmotionPopTransaction;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

class EmoticonImageLoadListener implements ImageLoadingListener {

	final EmotionPopupManager manager;
	final View anchorView;
	final Activity activity;
	final EmotionItem item;
	final EmotionPopTransaction transaction;

	EmoticonImageLoadListener(EmotionPopupManager manager, View view, Activity activity, EmotionItem item, EmotionPopTransaction transaction) {
		this.manager = manager;
		this.anchorView = view;
		this.activity = activity;
		this.item = item;
		this.transaction = transaction;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		this.manager.showDefaultImage(this.anchorView, R.drawable.emoticon_default_img, this.activity);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable loadedImage) {
		// A null item or a null image URL skips the popup entirely.
		if (this.item != null && this.item.getImgUrl() != null) {
			// The popup is shown only when the transaction's URL equals this item's image URL.
			if (this.transaction.getUrl().equals(this.item.getImgUrl())) {
				// The popup gets the path of the disk-cached file for the item URL rather than the
				// decoded bitmap passed to this callback.
				File file = ImageLoader.getInstance().getDiskCache().get(this.item.getImgUrl());
				this.manager.showPopup(this.anchorView, file.getAbsolutePath(), this.activity);
			}
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}

}
