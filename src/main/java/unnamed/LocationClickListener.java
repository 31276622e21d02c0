/*
 * Asks for fine location when the location row is tapped, unless the fragment already records it
 * as granted. LocationPermissionCallback receives the result.
 */
package unnamed;

import android.Manifest;
import android.view.View;

class LocationClickListener implements View.OnClickListener {
    final MaskChatPermissionFragment fragment;

    LocationClickListener(MaskChatPermissionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.locationGranted)
            fragment.requestPermissionsSafely(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new LocationPermissionCallback(this));
    }
}
