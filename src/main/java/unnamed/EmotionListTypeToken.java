/*
 * Gson TypeToken subclass capturing the generic type List<Emotion>, so Gson can deserialize a JSON
 * array to that list type; the listener is only stored.
 */
package unnamed;

import com.renvozo.shanliao.app.emoticon.activity.EmotionActivity;
import com.renvozo.shanliao.app.emoticon.widget.model.Emotion;

import java.util.List;

public class EmotionListTypeToken extends com.google.gson.reflect.TypeToken<List<Emotion>> {

	final EmotionActivity.DetailResponseListener listener;

	public EmotionListTypeToken(EmotionActivity.DetailResponseListener listener) {
		this.listener = listener;
	}

}
