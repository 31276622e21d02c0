package unnamed;

import android.app.Activity;
import android.view.View;

import com.renvozo.shanliao.app.contact.activity.MyGroupActivity;
import com.renvozo.shanliao.app.emoticon.activity.EmotionActivity;
import com.renvozo.shanliao.app.register.activity.AddUserExtraInfoActivity;

/**
 * Passes top-bar left clicks on to the activity's onBack; the profile step saves what was typed
 * before it closes, and other screens just close.
 */
public class TopBarLeftClickListener implements View.OnClickListener {

	final EmotionActivity activity;

	final Activity screen;

	public TopBarLeftClickListener(EmotionActivity activity) {
		this.activity = activity;
		this.screen = null;
	}

	public TopBarLeftClickListener(AddUserExtraInfoActivity activity) {
		this.activity = null;
		this.screen = activity;
	}

	public TopBarLeftClickListener(MyGroupActivity activity) {
		this.activity = null;
		this.screen = activity;
	}

	@Override
	public void onClick(View view) {
		if (this.activity != null) {
			this.activity.onBack(view);
		} else if (this.screen instanceof AddUserExtraInfoActivity) {
			AddUserExtraInfoActivity.saveAndFinish((AddUserExtraInfoActivity) this.screen);
		} else {
			this.screen.finish();
		}
	}

}
