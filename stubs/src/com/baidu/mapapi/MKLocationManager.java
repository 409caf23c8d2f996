package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

/**
 * Stand-in for the Baidu map SDK's MKLocationManager: forwards the fixes of Android's own
 * network provider (provider 1; 0 is GPS, which is never used).
 */
public class MKLocationManager {
	private final Context context;
	private boolean network = true;

	MKLocationManager(Context context) {
		this.context = context;
	}

	public void disableProvider(int provider) {
		if (provider == 1) network = false;
	}

	public void enableProvider(int provider) {
		if (provider == 1) network = true;
	}

	public void requestLocationUpdates(final LocationListener listener) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				if (network) listener.onLocationChanged(location);
			}
		}, Looper.getMainLooper());
	}
}
