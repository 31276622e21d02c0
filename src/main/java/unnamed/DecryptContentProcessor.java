/*
 * Handles a downloaded doodle stream before decoding. It saves the stream to the storage directory
 * under the MD5 of the URL and reads the file back as JSON into the shared presenter's doodle
 * content. It then renders a square bitmap as wide as the screen and returns it as an encoded
 * stream for the image loader. A source that is not an InputStream, or any caught exception,
 * yields null.
 */
package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.DescrypProcessor;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;

class DecryptContentProcessor implements DescrypProcessor {
	final MomentDetailPresenter2 presenter;
	final String url;
	DecryptContentProcessor(MomentDetailPresenter2 presenter,String url){
		this.presenter =presenter;
		this.url = url;
	}

	@Override
	public Object preDescrypt(Object source) {
		if(source instanceof InputStream){
			InputStream inputStream3 = (InputStream)source;
			FileInputStream inputStream2 = null;
			try {
				int with = AppForegroundTracker.getApplication().getResources().getDisplayMetrics().widthPixels;
				Logger3.debug(MomentDetailPresenter2.TAG,"start");
				// CachedContentProcessor later reads this saved file, so both must derive the file
				// name the same way.
				String path = FileUtils.saveStreamToDirectory(inputStream3, MyCircleStorage.getStoragePath(),FileUtils.getStringMd5(url));
				Logger3.debug(MomentDetailPresenter2.TAG,"write2Local");
				inputStream2 = new FileInputStream(path);
				presenter.rawContent = IoUtils.readToString(inputStream2);
				Logger3.debug(MomentDetailPresenter2.TAG, "toString");
				presenter.doodleContent.setContent(new JSONArray(presenter.rawContent));
				presenter.contentLoaded = true;
				Bitmap bitmap = DoodleMessageUtils.renderDoodleBitmap(DoodleMessageUtils
						.parseMomentDoodle(presenter.doodleContent),presenter.context,with,with);

				Logger3.debug(MomentDetailPresenter2.TAG,"gernerateColorBitmap");
				InputStream stream = ThumbnailUtils2.bitmapToStream(bitmap);
				Logger3.debug(MomentDetailPresenter2.TAG,"Bitmap2InputStream");
				// The bitmap is recycled after encoding, since only the stream is returned.
				bitmap.recycle();
				return stream;
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				// Both the incoming stream and the file stream are closed whether rendering
				// succeeds or not.
				try {
					inputStream3.close();
					if(inputStream2!=null)
						inputStream2.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
}
