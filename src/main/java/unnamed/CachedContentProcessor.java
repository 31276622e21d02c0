/*
 * Loads the doodle content for a downloaded image after decoding. It reads the cached content file
 * into the shared presenter's doodle content. The file path is the storage directory plus the MD5
 * of the URL, which is the same name DecryptContentProcessor writes the stream to.
 */
package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONArray;

class CachedContentProcessor implements BitmapProcessor {
	final MomentDetailPresenter2 presenter;
	final String url;
	CachedContentProcessor(MomentDetailPresenter2 presenter,String url){
		this.presenter =presenter;
		this.url = url;
	}

	@Override
	public Bitmap process(Bitmap bitmap, LoadedFrom loadedFrom) {
		// Skipped once content is loaded. The bitmap is returned unchanged in every case, and a
		// failed read or parse only prints a stack trace and leaves contentLoaded false.
		if(!presenter.contentLoaded) {
			try {
				Logger3.debug(MomentDetailPresenter2.TAG,"tryLoadContentArray2"+presenter.doodleContent.toJsonString());
				FileInputStream inputStream = new FileInputStream(MyCircleStorage.getStoragePath() + File
						.separator + FileUtils.getStringMd5(url));
				presenter.rawContent = IoUtils.readToString(inputStream);
				CloseUtils.closeQuietly(inputStream);
				presenter.doodleContent.setContent(new JSONArray(presenter.rawContent));
				presenter.contentLoaded = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
}
