/*
 * Applies the result of the location request started by SwitchClickListener to the saved
 * city-switch preference, the switch button and, on refusal, the settings dialog.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;

import com.renvozo.shanliao.widget.SwitchButton;

class LocationPermissionCallback2 implements PermissionCallback {
    final SwitchClickListener parent;
    final SwitchButton button;

    LocationPermissionCallback2(SwitchClickListener parent, SwitchButton button) {
        this.parent = parent;
        this.button = button;
    }

    /**
     * Called when every permission asked was granted, or when none needed asking (the flag is then
     * false); either way the switch turns on and city location starts.
     */
    @Override
    public void onResult(boolean b) {
        UserPreferences.setVideoCallCitySwitch(parent.delay, true);
        button.setChecked(true);
        parent.presenter.presenter.locateCityIfEnabled();
    }

    @Override
    public void onDenied(String[] strings) {
        UserPreferences.setVideoCallCitySwitch(parent.delay, false);
        button.setChecked(false);

        if (parent.presenter.settingsDialog != null) {
            parent.presenter.settingsDialog.setCityEnabled(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(String[] permission, int[] grantResult) {
        // Mixed result: any granted location permission, for example coarse granted and fine
        // refused, turns the switch on and starts location.
        for (int i = 0; i < permission.length; ++i) {
            if (permission[i].equals(Manifest.permission.ACCESS_FINE_LOCATION) ||
                    permission[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                if (grantResult[i] == PackageManager.PERMISSION_GRANTED) {
                    UserPreferences.setVideoCallCitySwitch(parent.delay, true);
                    button.setChecked(true);
                    parent.presenter.presenter.locateCityIfEnabled();
                }
            }
        }
    }
}
