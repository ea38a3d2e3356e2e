/*
 * Stand-in for com.amap.api.location.AMapLocationClient (AMap location SDK). Written from the
 * app's callers only, over Android's LocationManager (GPS and network providers, last known fix
 * first) and Geocoder (city and district). Each fix is passed to the listener on the main thread;
 * its error code is 0 only when both city and district were resolved.
 */
package com.amap.api.location;

import java.io.IOException;
import java.util.List;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class AMapLocationClient {

	/** Error codes as in the SDK: address could not be resolved, permission missing. */
	private static final int ERROR_NO_ADDRESS = 4;
	private static final int ERROR_NO_PERMISSION = 12;
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER,
			LocationManager.NETWORK_PROVIDER };

	/** One geocoder for the process, as the device has one geocoding service. */
	private static Geocoder sGeocoder;

	private final LocationManager manager;
	private final Geocoder geocoder;
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private AMapLocationListener listener;

	private final LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			report(location);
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
	};

	public AMapLocationClient(Context context) {
		geocoder = getGeocoder(context);
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** The geocoder that resolves the city and district of each fix. */
	public static Geocoder getGeocoder(Context context) {
		// Not part of the SDK. Tests use it to set what this shared geocoder returns, which then
		// reaches every client.
		if (sGeocoder == null) {
			sGeocoder = new Geocoder(context.getApplicationContext());
		}
		return sGeocoder;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void startLocation() {
		try {
			Location last = null;
			for (String provider : PROVIDERS) {
				if (manager.isProviderEnabled(provider)) {
					manager.requestLocationUpdates(provider, option.getInterval(), 0,
							locationListener, Looper.getMainLooper());
					Location known = manager.getLastKnownLocation(provider);
					if (known != null && (last == null || known.getTime() > last.getTime())) {
						last = known;
					}
				}
			}
			if (last != null) {
				report(last);
			}
		} catch (SecurityException e) {
			listener.onLocationChanged(new AMapLocation(ERROR_NO_PERMISSION, null, null));
		}
	}

	public void stopLocation() {
		manager.removeUpdates(locationListener);
	}

	private void report(Location location) {
		String city = null;
		String district = null;
		try {
			List<Address> addresses = geocoder.getFromLocation(
					location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				Address address = addresses.get(0);
				city = address.getLocality() != null ? address.getLocality() : address.getAdminArea();
				district = address.getSubLocality() != null ? address.getSubLocality()
						: address.getSubAdminArea();
			}
		} catch (IOException e) {
			// No geocoder service or no network: reported as an error below.
		}
		boolean found = city != null && district != null;
		listener.onLocationChanged(new AMapLocation(found ? 0 : ERROR_NO_ADDRESS, city, district));
	}
}
