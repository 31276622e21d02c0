package unnamed;

import android.text.TextUtils;

import com.renvozo.shanliao.app.chat.base.activity.DestroyPictureActivity;

/**
 * When the first effect ends, plays it again in mode 0 with the stored text.
 */
public class DestroyPictureEffectListener extends AnimatorListenerAdapter2 {

	final DestroyPictureActivity activity;
	
	public DestroyPictureEffectListener(DestroyPictureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onEffectFinished() {
		super.onEffectFinished();
		Logger.debug(DestroyPictureActivity.getLogTag(), "on play effect finished");

		// Replays only when an effect exists and its text is not blank after trimming.
		if (null != DestroyPictureActivity.getEffect(activity)
				&& !TextUtils.isEmpty(DestroyPictureActivity.getEffectText(activity)
						.trim())) {
			// The old view goes first so the new run does not carry state from the one that ended; the
			// same steps as the first showing.
			DestroyPictureActivity.getEffectView(activity).removeEffectView();

			DestroyPictureActivity.getEffectView(activity).setVisibility2(android.view.View.VISIBLE);

			DestroyPictureActivity.getEffectView(activity).showEffect(DestroyPictureActivity.getEffect(activity),
					DestroyPictureActivity.getEffectText(activity), DestroyPictureActivity.getImageLayoutParams(activity));
		}
	}

}
