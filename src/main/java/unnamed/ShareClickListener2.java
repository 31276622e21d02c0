/*
 * Opens the emotion detail activity for the group id the preview activity holds. The id is put
 * under "emotion_id" as a boxed Long, the same key ItemClickListener uses.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.emoticon.activity.EmoticonPreviewActivity;
import com.renvozo.shanliao.app.emoticon.activity.EmotionDetailActivity;

public class ShareClickListener2 implements View.OnClickListener {

	final EmoticonPreviewActivity activity;

	public ShareClickListener2(EmoticonPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("emotion_id", Long.valueOf(EmoticonPreviewActivity.getEmotionGroupId(this.activity)));
		intent.setClass(this.activity, EmotionDetailActivity.class);
		this.activity.startActivity(intent);
	}

}
