/*
 * Forwards a click to the emotion activity's onMenu, passing the clicked view.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.emoticon.activity.EmotionActivity;

public class MineClickListener implements View.OnClickListener {

	final EmotionActivity activity;

	public MineClickListener(EmotionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.onMenu(view);
	}

}
