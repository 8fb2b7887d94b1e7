/*
 * Keeps the device's last known coordinates for callers. startTracking, given location permission,
 * records which providers are enabled, subscribes this service to network updates and, when that
 * yields no cached fix, to GPS updates, and seeds latitude and longitude from the last known
 * location. getLatitude and getLongitude refresh from that stored Location when present and
 * otherwise return the last stored values. onLocationChanged is empty, so later updates do not
 * change the stored fix; stopTracking unsubscribes.
 */
package app.compass;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.melrozo.prayertimes.classes.App;

import java.util.Objects;

public class LocationService extends Service implements LocationListener {

    public Context context;

    // Bayrak : statü GPS
    public boolean gpsEnabled = false;
    // Bayrak : network statüsü
    public boolean networkEnabled = false;
    // Bayrak : lokasyon için gerekli statü
    public boolean hasProvider = false;

    /**
     * Fix read from the provider cache in startTracking; null until one is found.
     */
    public Location lastLocation;

    public double latitude;
    public double longitude;

    public LocationManager locationManager;

    /**
     * The field starts at 0.0, which is what comes back while no fix exists.
     */
    public double getLatitude(){
        if(lastLocation != null){
            latitude = lastLocation.getLatitude();
        }

        return latitude;
    }

    public double getLongitude(){
        if(lastLocation != null) {
            longitude = lastLocation.getLongitude();
        }
        return longitude;
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Returning null means clients cannot bind to this service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Ends the updates that startTracking asked for.
     */
    public void stopTracking() {
        // locationManager stays null when startTracking lacked permission, so this is then a
        // no-op.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    /**
     * Without location permission nothing is set and the flags keep their current values.
     */
    public void startTracking(Context context) {
        this.context = context;
        if(App.hasLocationPermission(context)) {
            locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
            Objects.requireNonNull(locationManager);
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (gpsEnabled || networkEnabled) {
                // kabul edilebilir (acceptable) lokasyon şartnamesi
                hasProvider = true;
                if (networkEnabled) {
                    // Asks for updates at most every 60000 ms (1000 × 60 × 1) and only after
                    // moving at least 10 m.
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            1000L * 60 * 1,
                            10, this);
                    if (locationManager != null) {
                        lastLocation = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    }
                }
                // GPS is requested only when the network cache gave no fix, so a device with a
                // cached network fix never subscribes to GPS here.
                if (gpsEnabled && lastLocation == null) {
                    if (locationManager != null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                1000L * 60 * 1,
                                10, this);
                    }
                    if (locationManager != null) {
                        lastLocation = locationManager
                                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    }
                }
            }
        }
    }
}
