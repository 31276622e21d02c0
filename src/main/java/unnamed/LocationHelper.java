/*
 * Builds a LocationInfo from the last known position, provided the config is initialized, has a
 * context and grants the LOCATION permission; otherwise it returns null. With the fine location
 * permission it tries GPS, then the passive provider. If there is still no fix and the coarse
 * permission is granted, it falls back to the network provider. Only cached fixes are read; no
 * updates are requested. The country comes from the SIM.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.renvozo.library.analytics.Permission;

public class LocationHelper {
    private static final String TAG = LocationHelper.class.getSimpleName();

    public static LocationInfo getLocation(AnalyticsSettings config) {
        LocationInfo info = null;

        if (config != null) {
            final Context context = config.getContext();

            // The config-level LOCATION flag gates everything; the Android permissions are checked
            // separately below, per provider.
            if (context != null && config.isInitialized() && config.hasPermissions(new Permission[]{Permission.LOCATION})) {
                Location location = null;
                try {
                    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    if (AppUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
                        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            Logs.logger.debug(config, TAG, "SDK get location through GPS.");
                            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        }
                        // The passive provider is tried only when GPS is disabled or had no cached
                        // fix.
                        if (location == null && locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
                            Logs.logger.debug(config, TAG, "SDK get location through PASSIVE.");
                            location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                        }
                    } else {
                        Logs.logger.debug(config, TAG, "SDK is not allow to get fine location.");
                    }
                    // The network fallback is also reached when the fine permission is missing.
                    if (location == null) {
                        if (AppUtils.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) {
                            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                                Logs.logger.debug(config, TAG, "SDK get location through NETWORK.");
                                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            }
                        } else {
                            Logs.logger.debug(config, TAG, "SDK is not allow to get coarse location.");
                        }
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }

                info = new LocationInfo();
                info.country = TelephonyUtils.getSimCountryIso(context, "");
                // A missing fix is reported as 0 latitude and 0 longitude rather than as a null
                // info.
                info.latitude = location != null ? location.getLatitude() : 0;
                info.longitude = location != null ? location.getLongitude() : 0;

            } else {
                Logs.logger.debug(config, TAG, "SDK is not allow to get location information.");
            }
        }

        // Null when the config is null, has no context, is not initialized or lacks LOCATION.
        return info;
    }
}
