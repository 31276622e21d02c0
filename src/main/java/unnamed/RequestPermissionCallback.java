/*
 * Handles the outcome of the combined request. Every callback first calls refreshPermissionState,
 * and a denial dialog appears only if the screen is still not ready after that.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class RequestPermissionCallback implements PermissionCallback {
    final RequestClickListener2 clickListener;

    RequestPermissionCallback(RequestClickListener2 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResult(boolean success) {
        clickListener.fragment.refreshPermissionState();
    }

    @Override
    public void onDenied(String[] deniedPermissions) {
        clickListener.fragment.refreshPermissionState();
        // When location is not required, a denial of location alone shows no dialog, because the
        // refresh has already marked the screen ready.
        if (clickListener.fragment.allPermissionsGranted) {
            return;
        }
        List<String> msg = PermissionUtils.getPermissionNames(clickListener.fragment.context, deniedPermissions);
        clickListener.fragment.showPermissionDeniedDialog(msg);
    }

    @Override
    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        clickListener.fragment.refreshPermissionState();
        List<String> denied = new ArrayList<>(3);
        for (int i = 0; i < permissions.length; i++) {
            // Any nonzero grant result counts as denied, since PERMISSION_GRANTED is 0. Example:
            // results [0, -1, 0] put only the second permission in the list.
            if (grantResults[i] != 0)
                denied.add(permissions[i]);
        }
        String[] deniedArray = new String[denied.size()];
        denied.toArray(deniedArray);
        if (clickListener.fragment.allPermissionsGranted) {
            return;
        }
        // An empty list shows no dialog, even when the screen is not yet ready.
        if (deniedArray.length > 0) {
            List<String> msg = PermissionUtils.getPermissionNames(clickListener.fragment.context, deniedArray);
            clickListener.fragment.showPermissionDeniedDialog(msg);
        }
    }
}
