/*
 * Adds one pack's items to the front of the manager's cached lists and posts an
 * EmoticonChangedEvent of type 1. The background step returns null and does nothing else; the
 * lookup, the file reading and the parsing all run in onPostExecute.
 */
package unnamed;

import android.os.AsyncTask;

import com.renvozo.shanliao.app.emoticon.widget.model.Emotion;
import com.renvozo.shanliao.app.emoticon.widget.model.EmotionItem;

import java.util.ArrayList;
import org.greenrobot.eventbus.EventBus;

class EmotionLoadTask extends AsyncTask {
    final EmoticonManager manager;
    final EmoticonManager.EmoticonEvent event;

    EmotionLoadTask(EmoticonManager manager, EmoticonManager.EmoticonEvent event) {
        super();
        this.manager = manager;
        this.event = event;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);

        long id = event.getEmotionId();
        Emotion emotion = EmoticonCache.getInstance().getEmotionById(id);
        //获取失败的情况，不再加载和事件播出
        if (emotion != null) {
            ArrayList<EmotionItem> emotionItems = manager
                    .loadEmotionItems(emotion);
            // Prepends to the existing lists, so the manager must already hold a non-null
            // emotionItemList. A pack with no folder adds a null entry.
            manager.emotionItemList.add(0, emotionItems);

            //事件播出
            EmoticonChangedEvent itemEvent = new EmoticonChangedEvent();
            // The id is never set, so subscribers get the default 0.
            itemEvent.setType(1);

            EventBus.getDefault().post(itemEvent);
        }
    }
}
