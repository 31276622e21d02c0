/*
 * When the mask chat permission fragment reports that permissions are ready, tells the mask video
 * call activity to show its call fragment.
 */
package unnamed;

import com.renvozo.shanliao.app.videocall.activity.MaskVideoCallActivity;

public class MaskActivityCallback implements MaskChatPermissionFragment.PermissionsReadyListener
{
	final MaskVideoCallActivity activity;
	
	public MaskActivityCallback(MaskVideoCallActivity videoCallActivity)
	{
		activity = videoCallActivity;
	}

	public void onReady()
	{
		MaskVideoCallActivity.showCallFragmentOf(activity);
	}
}
