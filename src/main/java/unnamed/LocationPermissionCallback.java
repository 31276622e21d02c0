/*
 * Applies a location permission result to the permission screen. A grant turns the location flag
 * and icon on; a denial shows a dialog with the readable names of the denied permissions.
 */
package unnamed;

import com.renvozo.shanliao.R;

class LocationPermissionCallback extends EmptyPermissionListener {
    final LocationClickListener clickListener;

    LocationPermissionCallback(LocationClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResult(boolean success) {
        // With the flag set, LocationClickListener sends no new request until
        // refreshPermissionState recomputes it.
        clickListener.fragment.locationGranted = true;
        clickListener.fragment.locationImageView.setImageResource(R.drawable.mask_chat_location_on_icon);
    }

    @Override
    public void onDenied(String[] deniedPermissions) {
        clickListener.fragment.showPermissionDeniedDialog(PermissionUtils.getPermissionNames(clickListener.fragment.context, deniedPermissions));
    }
}
