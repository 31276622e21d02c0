package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.emoticon.activity.EmotionActivity;

/**
 * Passes top-bar left clicks on to the activity's onBack.
 */
public class TopBarLeftClickListener implements View.OnClickListener {

	final EmotionActivity activity;

	public TopBarLeftClickListener(EmotionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.onBack(view);
	}

}
