/*
 * A Gson TypeToken subclass keeps List<EmotionItem> available at runtime for mapping a group's
 * stickers. The activity is only stored.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.renvozo.shanliao.app.emoticon.activity.EmotionDetailActivity;
import com.renvozo.shanliao.app.emoticon.widget.model.EmotionItem;

import java.util.List;

/**
 * Carries the generic type List<EmotionItem> for mapping an emoticon group's items.
 */
public class EmotionItemListToken extends TypeToken<List<EmotionItem>> {
    final EmotionDetailActivity activity;

    public EmotionItemListToken(EmotionDetailActivity activity) {
        this.activity = activity;
    }
}
