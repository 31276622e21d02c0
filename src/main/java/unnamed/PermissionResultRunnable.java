/*
 * Runs on the UI thread with a permission result and picks the rationale dialog to show. It scans
 * the results in order and stops at the first camera or audio denial. A camera denial shows the
 * camera rationale, an audio denial shows the audio one, and when neither is denied nothing is
 * shown. At most one dialog appears.
 */
package unnamed;

import java.util.ArrayList;

class PermissionResultRunnable implements Runnable
{
    final CameraPermissionCallback4 callback;
    final String permissions[];
    final int grantResults[];

    PermissionResultRunnable(CameraPermissionCallback4 permissionCallback, String permissions[], int grantResults[])
    {
        callback = permissionCallback;
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    public void run()
    {
        boolean flag;
        boolean flag1;
        int i;
        // flag stays true unless camera is denied. flag1 becomes true when the scan finishes or
        // stops on camera, so only an audio denial leaves it false.
        flag = true;
        flag1 = false;
        i = 0;
        // Stops at the first denied camera or audio permission
        while (true)
        {
            if (i >= permissions.length)
            {
                flag1 = true;
                break;
            }
            // -1 is PackageManager.PERMISSION_DENIED. Example: permissions {CAMERA, RECORD_AUDIO}
            // with results {0, -1}. Camera passes, then audio breaks the loop with flag1 false, so
            // only the audio dialog shows.
            if (permissions[i].equals("android.permission.CAMERA") && grantResults[i] == -1)
            {
                flag = false;
                flag1 = true;
                break;
            }
            if (permissions[i].equals("android.permission.RECORD_AUDIO") && grantResults[i] == -1)
                break;
            i++;
        }
        if (!flag)
        {
            ArrayList<String> arraylist = new ArrayList<>();
            arraylist.add("android.permission.CAMERA");
            callback.activity.showPermissionRationaleDialog(arraylist);
        }
        if (!flag1)
        {
            ArrayList<String> arraylist1 = new ArrayList<>();
            arraylist1.add("android.permission.RECORD_AUDIO");
            callback.activity.showPermissionRationaleDialog(arraylist1);
        }
    }
}
