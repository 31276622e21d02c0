/*
 * Gson TypeToken subclass capturing the generic type List<EmotionItem>, so Gson can deserialize a
 * JSON array to that list type; the listener is only stored.
 */
package unnamed;

import com.renvozo.shanliao.app.emoticon.activity.EmotionActivity;
import com.renvozo.shanliao.app.emoticon.widget.model.EmotionItem;

import java.util.List;

public class EmotionItemListTypeToken extends com.google.gson.reflect.TypeToken<List<EmotionItem>> {

	final EmotionActivity.DetailResponseListener listener;

	public EmotionItemListTypeToken(EmotionActivity.DetailResponseListener listener) {
		this.listener = listener;
	}

}
