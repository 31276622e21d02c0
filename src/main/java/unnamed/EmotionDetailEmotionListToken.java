/*
 * A Gson TypeToken subclass keeps List<Emotion> available at runtime for mapping the author's
 * groups. The activity is only stored.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.renvozo.shanliao.app.emoticon.activity.EmotionDetailActivity;
import com.renvozo.shanliao.app.emoticon.widget.model.Emotion;

import java.util.List;

/**
 * Carries the generic type List<Emotion> for mapping the author's other emoticon groups.
 */
public class EmotionDetailEmotionListToken extends TypeToken<List<Emotion>> {
    final EmotionDetailActivity activity;

    public EmotionDetailEmotionListToken(EmotionDetailActivity activity) {
        this.activity = activity;
    }
}
