/*
 * On click, dismisses the activity's popup menu first and then starts the upload activity, so the
 * popup is not left open when the new screen opens.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.emoticon.activity.EmoticonUploadActivity;
import com.renvozo.shanliao.app.emoticon.activity.EmotionActivity;

public class PopupUploadListener implements View.OnClickListener {

	final EmotionActivity activity;

	public PopupUploadListener(EmotionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		EmotionActivity.getPopupMenu(this.activity).dismiss();
		Intent intent = new Intent();
		intent.setClass(this.activity, EmoticonUploadActivity.class);
		this.activity.startActivity(intent);
	}

}
