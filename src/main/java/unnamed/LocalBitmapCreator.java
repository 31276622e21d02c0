/*
 * Creates the doodle thumbnail from a local content file instead of decoding an image. It reads
 * the file into the shared presenter's raw text and doodle content and marks it loaded. It then
 * renders a square bitmap whose width and height both equal the screen width.
 */
package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.CreateProcessor;

import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

class LocalBitmapCreator implements CreateProcessor {
	final MomentDetailPresenter2 presenter;
	final String localPath;
	LocalBitmapCreator(MomentDetailPresenter2 presenter,String localPath){
		this.presenter =presenter;
		this.localPath = localPath;
	}

	@Override
	public Object preCreate(String imageUri) {
		int with = AppForegroundTracker.getApplication().getResources().getDisplayMetrics().widthPixels;
		try {
			FileInputStream inputStream = new FileInputStream(localPath);
			presenter.rawContent = IoUtils.readToString(inputStream);
			CloseUtils.closeQuietly(inputStream);
			presenter.doodleContent.setContent(new JSONArray(presenter.rawContent));
			presenter.contentLoaded = true;
			Bitmap bitmap = DoodleMessageUtils.renderDoodleBitmap(DoodleMessageUtils.parseMomentDoodle
					(presenter.doodleContent), presenter.context, with, with);

			Logger3.debug(MomentDetailPresenter2.TAG,"get bitmap from local text");
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
