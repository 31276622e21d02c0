/*
 * Last step of the avatar upload, run when the user update answers. On the JSON path, the local
 * file is decoded and the bitmap is saved to the image loader's disk cache under the role avatar
 * key and its "!thumb160" variant. The caller's callback then gets the local path.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;

import org.json.JSONObject;

class AvatarUploadCallback3 implements ResultCallback {
	final SignatureRequestCallback parent;

	AvatarUploadCallback3(SignatureRequestCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onResult(int errCode, JSONObject msg) {
		// decodeFile returns null when the file can't be decoded, and in that case the cache
		// save is skipped.
		Bitmap bm = BitmapFactory.decodeFile(parent.path);
		try {
			if (bm != null) {
				ImageLoader.getInstance().getDiskCache().save(UserManager.getInstance().getRoleAvatar(), bm);
				ImageLoader.getInstance().getDiskCache().save(UserManager.getInstance().getRoleAvatar() + "!thumb160", bm);
			}
		} catch (IOException e) {
			Logger3.error(SignatureServiceImpl.TAG, e.toString());
		}
		// Runs even when decoding gave null or the cache save threw, so success is reported
		// whenever the update answered with JSON.
		parent.callback.onSuccess(parent.path, msg);
	}

	@Override
	public void onResult(int errCode, String msg) {
		// The String overload is the failure path; errCode is ignored and parseMessage reduces the
		// body to its "msg" field, or null.
		parent.callback.onError(parent.outer.parseMessage(msg));
	}
}
