/*
 * A click on a shared group opens a detail screen for it. Only the group id is sent, under the
 * extra key "emotion_id".
 */
package unnamed;

import android.content.Intent;

import com.renvozo.shanliao.app.emoticon.activity.EmotionDetailActivity;
import com.renvozo.shanliao.app.emoticon.activity.EmotionShareListActivity;
import com.renvozo.shanliao.app.emoticon.widget.model.Emotion;

/**
 * Tapping a shared emoticon group opens its detail screen.
 */
public class EmotionShareListItemClickListener implements EmoticonSectionAdapter.EmoticonClickCallback {
    final EmotionShareListActivity activity;

    public EmotionShareListItemClickListener(EmotionShareListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmoticonSelected(Emotion emotion) {
        Intent intent = new Intent(activity, EmotionDetailActivity.class);
        intent.putExtra("emotion_id", emotion.getId());
        activity.startActivity(intent);
    }
}
