/*
 * Stores the device's last known coordinates in static fields, which start at 0.0 until a fix
 * arrives.
 */
package com.telnovel.tudcsdk.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class LocationUtils {
    public static double latitude = 0.0;
    public static double longitude = 0.0;

    public static void initLocation(Context context) {
        // Get reference to Location Manager
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With GPS enabled, only the cached GPS fix is read and no updates are registered. If no
        // fix is cached, the coordinates keep their prior values.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
            return;
        }

        // Network fixes are requested every 1000 ms with no minimum distance, and the listener
        // overwrites the static fields on each one. Without a Looper argument, this call needs a
        // Looper on the calling thread.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, new LocationListener() {
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }

            @Override
            public void onLocationChanged(Location location) {
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                }
            }
        });

        // The cached network fix supplies values at once, before the first update arrives.
        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }
}
