/*
 * Builds SDK share objects from plain values: text, image, web page and music. The web page and
 * music builders each assign a fresh UuidGenerator value and the thumbnail. They also replace a
 * null title or summary with an empty string, so neither is stored as null.
 */
package unnamed;

import android.graphics.Bitmap;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;

public class WeiboObjectFactory {

	public static TextObject createTextObject(String text) {
		TextObject textObject = new TextObject();
		textObject.g = text;
		return textObject;
	}

	public static ImageObject createImageObject(Bitmap bitmap) {
		ImageObject imageObject = new ImageObject();
		imageObject.b(bitmap);
		return imageObject;
	}

	public static WebpageObject createWebpageObject(String title, String summary, String url, Bitmap thumb) {
		WebpageObject webpageObject = new WebpageObject();
		webpageObject.c = UuidGenerator.generate();
		webpageObject.a(thumb);
		webpageObject.a = url;
		if (title != null) {
			webpageObject.d = title;
		} else {
			webpageObject.d = "";
		}
		if (summary != null) {
			webpageObject.e = summary;
		} else {
			webpageObject.e = "";
		}
		return webpageObject;
	}

	public static MusicObject createMusicObject(String url, String playUrl, int timeDuration, Bitmap thumb, String title, String summary) {
		MusicObject musicObject = new MusicObject();
		musicObject.c = UuidGenerator.generate();
		musicObject.a(thumb);
		musicObject.a = url;
		// playUrl is written to two fields, so both carry the same value.
		musicObject.i = playUrl;
		musicObject.j = playUrl;
		// timeDuration is stored as given, with no unit conversion.
		musicObject.k = timeDuration;
		if (title != null) {
			musicObject.d = title;
		} else {
			musicObject.d = "";
		}
		if (summary != null) {
			musicObject.e = summary;
		} else {
			musicObject.e = "";
		}
		return musicObject;
	}
}
