/*
 * Supplies the generic type List<Emotion> through a Gson TypeToken so parseResponse can map the
 * data array.
 */
package unnamed;

import com.renvozo.shanliao.app.emoticon.widget.model.Emotion;

import java.util.List;

class EmotionListType extends com.google.gson.reflect.TypeToken<List<Emotion>> {
    final EmoticonSectionAdapter onwer;

    EmotionListType(EmoticonSectionAdapter onwer) {
        this.onwer = onwer;
    }
}
