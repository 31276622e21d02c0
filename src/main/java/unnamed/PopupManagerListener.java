/*
 * On click, dismisses the activity's popup menu first and then starts the emotion manager
 * activity, so the popup is not left open when the new screen opens.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.emoticon.activity.EmotionActivity;
import com.renvozo.shanliao.app.emoticon.activity.EmotionManagerActivity;

public class PopupManagerListener implements View.OnClickListener {

	final EmotionActivity activity;

	public PopupManagerListener(EmotionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		EmotionActivity.getPopupMenu(this.activity).dismiss();
		Intent intent = new Intent();
		intent.setClass(this.activity, EmotionManagerActivity.class);
		this.activity.startActivity(intent);
	}

}
