/*
 * Receives network-provider fixes for LocationHelper2 and settles the shared request. A fix stops
 * both sources, cancels the timeout and hands the coordinates to every observer. It also writes
 * the helper's googleFailed flag, which together with baiduFailed decides when a disabled provider
 * counts as total failure.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class GoogleLocationListener implements LocationListener {
    final LocationHelper2 helper;

    GoogleLocationListener(LocationHelper2 locationHelper) {
        helper = locationHelper;
    }

    @Override
    public void onLocationChanged(Location location) {
        Logger.info(LocationHelper2.TAG, "----- google定位完成------");
        if (location != null) {
            helper.googleFailed = false;
            // Both sources are stopped before observers hear of the fix, so neither source
            // delivers another result into the list that notifyObservers is about to clear.
            helper.stopLocate();
            helper.timeoutTimer.cancel();
            LocationInfo2 loadcation = new LocationInfo2(location.getLatitude(), location.getLongitude());
            helper.notifyObservers(loadcation);
        } else {
            helper.googleFailed = true;
        }

    }

    @Override
    public void onStatusChanged(String provider, int bundle, Bundle status) {
        Logger.error(LocationHelper2.TAG, "google定位->mNetWorkListener->onStatusChanged");
    }

    @Override
    public void onProviderEnabled(String provider) {
        Logger.error(LocationHelper2.TAG, "google定位->mNetWorkListener->onStatusChanged");
    }

    @Override
    public void onProviderDisabled(String provider) {
        Logger.error(LocationHelper2.TAG, "google定位->mNetWorkListener->onStatusChanged");
        helper.googleFailed = true;
        // Failure is reported here only when the Baidu side has failed too; otherwise the other
        // source or the timeout still decides the outcome.
        if (helper.baiduFailed) {
            helper.notifyObservers((LocationInfo2)null);
        }

    }
}
