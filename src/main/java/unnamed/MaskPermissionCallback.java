/*
 * Maps location permission outcomes onto the per-session video call city switch in
 * UserPreferences. onResult and a granted location result turn the switch on; a denial turns it
 * off.
 */
package unnamed;

import android.content.pm.PackageManager;

import com.renvozo.shanliao.app.videocall.activity.MaskVideoCallActivity;

public class MaskPermissionCallback implements PermissionCallback
{
	final MaskVideoCallActivity activity;
	
	public MaskPermissionCallback(MaskVideoCallActivity videoCallActivity)
	{
		activity = videoCallActivity;
	}

	/**
	 * Turns the switch on whatever the flag's value.
	 */
	public void onResult(boolean granted)
	{
		UserPreferences.setVideoCallCitySwitch(MaskVideoCallActivity.getSessionId(activity), true);
	}
	
	public void onDenied(String permissions[])
	{
		UserPreferences.setVideoCallCitySwitch(MaskVideoCallActivity.getSessionId(activity), false);
	}
	
	public void onRequestPermissionsResult(String permissions[], int grantResults[])
	{
		// Every location entry in the results writes the switch, so when fine and coarse both
		// appear, the later one in the array wins. For example, fine granted then coarse denied
		// leaves the switch off.
		for (int i = 0; i < permissions.length; i++)
			if (permissions[i].equals("android.permission.ACCESS_FINE_LOCATION") || permissions[i].equals("android.permission.ACCESS_COARSE_LOCATION"))
			{
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
					UserPreferences.setVideoCallCitySwitch(MaskVideoCallActivity.getSessionId(activity), true);
				else
					UserPreferences.setVideoCallCitySwitch(MaskVideoCallActivity.getSessionId(activity), false);
			}

	}
}
