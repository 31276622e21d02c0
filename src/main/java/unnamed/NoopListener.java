/*
 * Callback whose two methods both do nothing. The manager passes it to ParseTask for event-driven
 * reloads, where results reach others only through the cached lists and EmoticonChangedEvent.
 */
package unnamed;

import com.renvozo.shanliao.app.emoticon.widget.model.EmotionItem;
import com.renvozo.shanliao.app.input.emoticon.model.EmoticonSet;

import java.util.ArrayList;

class NoopListener implements EmoticonManager.Callback {
    final EmoticonManager manager;

    NoopListener(EmoticonManager manager) {
        this.manager = manager;
    }

    @Override
    public void onEmoticonSetsLoaded(ArrayList<EmoticonSet> emoticonSets) {

    }

    @Override
    public void onEmotionItemsLoaded(ArrayList<ArrayList<EmotionItem>> emotionItemList) {

    }
}
