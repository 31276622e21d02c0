/*
 * Permission callback for the video call screen. A denial shows the rationale dialog for both
 * camera and audio. A request result is handed to PermissionResultRunnable, which decides which
 * rationale to show. onResult does nothing.
 */
package unnamed;

import com.renvozo.shanliao.app.videocall.activity.VideoCallActivity;

import java.util.ArrayList;

public class CameraPermissionCallback4 implements PermissionCallback
{
	final VideoCallActivity activity;
	
	public CameraPermissionCallback4(VideoCallActivity videocallactivity)
	{
		activity = videocallactivity;
	}
	
	public void onResult(boolean flag)
	{
	}
	
	public void onDenied(String as[])
	{
		ArrayList<String> arraylist = new ArrayList<>();
		arraylist.add("android.permission.CAMERA");
		arraylist.add("android.permission.RECORD_AUDIO");
		activity.showPermissionRationaleDialog(arraylist);
	}
	
	public void onRequestPermissionsResult(String as[], int ai[])
	{
		// The result is processed on the UI thread because the rationale dialog is shown from
		// there.
		activity.runOnUiThread(new PermissionResultRunnable(this, as, ai));
	}
}
