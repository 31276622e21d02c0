package unnamed;

import android.content.pm.PackageManager;

import com.renvozo.shanliao.app.videocall.activity.MaskVideoCallActivity;

/**
 * Stores the city switch per session from the location permission outcome: on on a result, off on
 * denial.
 */
public class MaskPermissionCallback implements PermissionCallback
{
	final MaskVideoCallActivity activity;
	
	public MaskPermissionCallback(MaskVideoCallActivity videocallactivity)
	{
		activity = videocallactivity;
	}

	public void onResult(boolean flag)
	{
		UserPreferences.setVideoCallCitySwitch(MaskVideoCallActivity.getSessionId(activity), true);
	}
	
	public void onDenied(String as[])
	{
		UserPreferences.setVideoCallCitySwitch(MaskVideoCallActivity.getSessionId(activity), false);
	}
	
	public void onRequestPermissionsResult(String as[], int ai[])
	{
		// Only fine and coarse location entries count; when both appear, the later one in the
		// array decides the stored switch.
		for (int i = 0; i < as.length; i++)
			if (as[i].equals("android.permission.ACCESS_FINE_LOCATION") || as[i].equals("android.permission.ACCESS_COARSE_LOCATION"))
			{
				if (ai[i] == PackageManager.PERMISSION_GRANTED)
					UserPreferences.setVideoCallCitySwitch(MaskVideoCallActivity.getSessionId(activity), true);
				else
					UserPreferences.setVideoCallCitySwitch(MaskVideoCallActivity.getSessionId(activity), false);
			}

	}
}
