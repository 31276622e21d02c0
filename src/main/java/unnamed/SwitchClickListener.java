/*
 * On a city-switch tap, requests location permission through the fragment and hands it a callback
 * that carries this listener's delay and the tapped button.
 */
package unnamed;

import com.renvozo.shanliao.widget.SwitchButton;

class SwitchClickListener implements VideoCallSettingDialog.CitySwitchClickListener {
    final MaskVideoCallFragment presenter;
    final long delay;

    SwitchClickListener(MaskVideoCallFragment presenter, long delay) {
        this.presenter = presenter;
        this.delay = delay;
    }

    @Override
    public void onCitySwitchClick(SwitchButton button) {
        presenter.requestLocationPermission(new LocationPermissionCallback2(this, button));
    }
}
