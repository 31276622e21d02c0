/*
 * Post-processing step paired with LocalBitmapCreator on the same local path. It reads the content
 * file into the shared presenter only when contentLoaded is still false, so it does nothing once
 * the creator has loaded it.
 */
package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

class LocalContentProcessor implements BitmapProcessor {
	final MomentDetailPresenter2 presenter;
	final String localPath;
	LocalContentProcessor(MomentDetailPresenter2 presenter,String localPath){
		this.presenter =presenter;
		this.localPath = localPath;
	}

	@Override
	public Bitmap process(Bitmap bitmap, LoadedFrom loadedFrom) {
		// The bitmap passes through untouched. Read or parse failures only print a stack trace.
		if(!presenter.contentLoaded) {
			try {
				Logger3.debug(MomentDetailPresenter2.TAG,"tryLoadContentArray1"+presenter.doodleContent.toJsonString());
				FileInputStream inputStream = new FileInputStream(localPath);
				presenter.rawContent = IoUtils.readToString(inputStream);
				CloseUtils.closeQuietly(inputStream);
				presenter.doodleContent.setContent(new JSONArray(presenter.rawContent));
				presenter.contentLoaded = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
}
