/*
 * Callback that passes item results on to a wrapped listener, doing nothing when that listener is
 * null, and drops emoticon set results. prepare wraps its caller's listener in it for the
 * background parse.
 */
package unnamed;

import com.renvozo.shanliao.app.emoticon.widget.model.EmotionItem;
import com.renvozo.shanliao.app.input.emoticon.model.EmoticonSet;

import java.util.ArrayList;

class ForwardingListener implements EmoticonManager.Callback {
    final EmoticonManager manager;
    final EmoticonManager.Callback listener;

    ForwardingListener(EmoticonManager manager, EmoticonManager.Callback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onEmoticonSetsLoaded(ArrayList<EmoticonSet> emoticonSets) {

    }

    @Override
    public void onEmotionItemsLoaded(ArrayList<ArrayList<EmotionItem>> emotionItemList) {
        if (listener != null) {
            listener.onEmotionItemsLoaded(emotionItemList);
        }
    }
}
