package location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import app.core2.MainThreadUtils;
import network.response.ResponseListener;

/**
 * One location request on the system LocationManager (see the getLocation JS API): the first fix
 * goes to listener and ends the request. A network request that gets no fix in time answers with
 * the network provider's last known location, or error 2.
 */
public class LocationService {

    public enum ProviderType { GPS, NETWORK }

    public static final long TIMEOUT_MS = 10000L;

    public static LocationService instance;
    public static ResponseListener listener;

    public LocationManager locationManager;
    public UpdateListener updateListener;
    public PendingRequest pendingRequest;

    public void finish() {
        if (pendingRequest != null) {
            MainThreadUtils.mainHandler.removeCallbacks(pendingRequest);
        }
        if (updateListener != null) {
            locationManager.removeUpdates(updateListener);
        }
    }

    public class UpdateListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            finish();
            if (listener != null) {
                listener.onSuccessResponse(location.getLatitude(), location.getLongitude(), location.getAccuracy(),
                        location.getSpeed());
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }

    public class PendingRequest implements Runnable {

        public PendingRequest() {
            MainThreadUtils.mainHandler.postDelayed(this, TIMEOUT_MS);
        }

        @Override
        public void run() {
            finish();
            Location last = null;
            try {
                last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            } catch (SecurityException ignored) {
            }
            if (listener == null) {
                return;
            }
            if (last != null) {
                listener.onSuccessResponse(last.getLatitude(), last.getLongitude(), last.getAccuracy(), last.getSpeed());
            } else {
                listener.onErrorResponse(LocationManager.NETWORK_PROVIDER, 2);
            }
        }
    }
}
