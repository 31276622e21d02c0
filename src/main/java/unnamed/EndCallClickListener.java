/*
 * Click handler for ending a call. It closes the page, hangs up through the presenter when one is
 * bound, and then finishes the activity.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.videocall.activity.VideoCallActivity;

public class EndCallClickListener implements android.view.View.OnClickListener
{
	final VideoCallActivity activity;
	
	public EndCallClickListener(VideoCallActivity videocallactivity)
	{
		activity = videocallactivity;
	}

	public void onClick(View view)
	{
		VideoCallActivity.closePageOf(activity);
		// The presenter may be null, so hangUp is called only when one is present.
		if (VideoCallActivity.getCallPresenter(activity) != null)
			VideoCallActivity.getCallPresenter(activity).hangUp();
		activity.finish();
	}
}
