/*
 * A click on one of the author's other groups opens a detail screen for that group.
 */
package unnamed;

import android.content.Intent;

import com.renvozo.shanliao.app.emoticon.widget.model.Emotion;
import com.renvozo.shanliao.app.emoticon.activity.EmotionDetailActivity;

/**
 * Tapping another group of the author opens its own detail.
 */
public class EmotionDetailEmotionSelectListener implements EmoticonSectionAdapter.EmoticonClickCallback {
    final EmotionDetailActivity activity;

    public EmotionDetailEmotionSelectListener(EmotionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmoticonSelected(Emotion emotion) {
        Intent intent = new Intent(activity, EmotionDetailActivity.class);
        // Only the group id travels, under the extra key "emotion_id". Each tap starts a new
        // detail activity from this one.
        intent.putExtra("emotion_id", emotion.getId());
        activity.startActivity(intent);
    }
}
