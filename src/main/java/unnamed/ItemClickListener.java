/*
 * Opens the emotion detail activity for a tapped emoticon, putting its id under "emotion_id".
 * ShareClickListener2 sends the same key as a Long, so the detail activity reads both with one
 * getter.
 */
package unnamed;

import android.content.Intent;

import com.renvozo.shanliao.app.emoticon.activity.EmotionActivity;
import com.renvozo.shanliao.app.emoticon.activity.EmotionDetailActivity;
import com.renvozo.shanliao.app.emoticon.widget.model.Emotion;

public class ItemClickListener implements EmoticonSectionAdapter.EmoticonClickCallback {

	final EmotionActivity activity;

	public ItemClickListener(EmotionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEmoticonSelected(Emotion emotion) {
		Intent intent = new Intent();
		intent.putExtra("emotion_id", emotion.getId());
		// The intent's target class is resolved against one context the activity exposes and
		// started from another.
		intent.setClass(EmotionActivity.getContext(this.activity), EmotionDetailActivity.class);
		EmotionActivity.getActivityContext(this.activity).startActivity(intent);
	}

}
