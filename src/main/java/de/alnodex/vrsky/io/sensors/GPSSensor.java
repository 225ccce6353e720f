/*
 * Forwards GPS fixes to every registered listener as a latitude and longitude pair, tagged with
 * GPS_ID. enable asks the location service for updates from the GPS provider, and disable removes
 * them. Provider and status callbacks are ignored.
 */
package de.alnodex.vrsky.io.sensors;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class GPSSensor extends SensorBase implements LocationListener {

    public final static int GPS_ID = 1;

    private LocationManager mLocationManager;

    private List<SensorChangedListener> mSensorChangedListeners = new ArrayList<>();

    public GPSSensor(Context context, SensorChangedListener listener) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        addListener(listener);
    }

    @Override
    public void enable() {
        // A minimum time and distance of 0 request every fix the provider produces, and the main
        // looper makes the callbacks run on the main thread.
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this, Looper.getMainLooper());
    }

    @Override
    public void disable() {
        mLocationManager.removeUpdates(this);
    }

    @Override
    public void addListener(@NonNull SensorChangedListener listener) {
        mSensorChangedListeners.add(listener);
    }

    @Override
    public void onProviderEnabled(String provider) {

    }
    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // The array is rebuilt per listener, holding latitude first and longitude second, both in
        // degrees.
        for (SensorChangedListener listener : mSensorChangedListeners) {
            listener.onSensorDataChanged(
                    new double[] {location.getLatitude(), location.getLongitude()},
                    GPS_ID);
        }
    }

}
