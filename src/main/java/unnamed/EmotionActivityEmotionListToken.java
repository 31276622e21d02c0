/*
 * A Gson TypeToken subclass with a fixed argument keeps List<Emotion> readable at runtime, so a
 * JSON mapper can be told the element type. The listener is only stored.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.renvozo.shanliao.app.emoticon.activity.EmotionActivity;
import com.renvozo.shanliao.app.emoticon.widget.model.Emotion;

import java.util.List;

/**
 * Carries the generic type List<Emotion> for mapping the emoticon store's list.
 */
public class EmotionActivityEmotionListToken extends TypeToken<List<Emotion>> {
    final EmotionActivity.EmotionResponseListener listener;

    public EmotionActivityEmotionListToken(EmotionActivity.EmotionResponseListener listener) {
        this.listener = listener;
    }
}
