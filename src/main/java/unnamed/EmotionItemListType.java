/*
 * Gson type token for List<EmotionItem>, which gives the JSON mapper the element type lost to
 * erasure.
 */
package unnamed;

import com.renvozo.shanliao.app.emoticon.widget.model.EmotionItem;

import java.util.List;

class EmotionItemListType extends com.google.gson.reflect.TypeToken<List<EmotionItem>> {
    final EmoticonManager manager;

    EmotionItemListType(EmoticonManager manager) {
        super();
        this.manager = manager;
    }
}
