/*
 * Keeps GPS and network location updates registered from onCreate to onDestroy and relays accepted
 * fixes through sendBroadcast. Both listeners share cachedGPSLocation: the GPS listener sets it on
 * every fix, and the network listener checks it for null before relaying. Updates are asked for at
 * most once a second with no minimum distance, and both listeners are removed on destroy.
 */
package com.lorrono.glubuddy.controller.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

/**
 * Broadcasts position fixes from the GPS and network providers under LOCATION_SERVICE_BROADCAST,
 * with "latitude" and "longitude" as double extras, to this app's own package only.
 */
public class LocationService extends Service{
	private static final String TAG = "BloodPressure.LocationService";
	
	public static final String LOCATION_SERVICE_BROADCAST = "com.quanemex.bloodpressure.controller.service.LOCATION_SERVICE_BROADCAST";
	
	private LocationManager locationManager;
	/**
	 * Only ever tested for null; the stored fix itself is not read back.
	 */
	private Location cachedGPSLocation;
	/**
	 * Returning null means clients can start this service but not bind to it.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onCreate() {
		Log.i(TAG,"onCreate");
		// Reset on each creation, so network fixes are relayed again until a fresh GPS fix
		// arrives.
		cachedGPSLocation = null;
		locationManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
		// Arguments are 1000 ms minimum interval and 0 m minimum distance; callbacks come on the
		// looper of the thread running onCreate.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, gpsLocationListener);
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, networkLocationListener);
	}
	
	@Override
	public void onDestroy() {
		locationManager.removeUpdates(gpsLocationListener);
		locationManager.removeUpdates(networkLocationListener);
	}
	
	
	private final LocationListener gpsLocationListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			if(location  != null){
				cachedGPSLocation = location;
				double lat = location.getLatitude();
				double lon = location.getLongitude();
				sendBroadcast(lat,lon);
			}
		}

		@Override
		public void onProviderDisabled(String provider) {}

		@Override
		public void onProviderEnabled(String provider) {}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras){}
		
	};
	
	// Network fixes are only used until a GPS fix has been received
	private final LocationListener networkLocationListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			if(cachedGPSLocation == null&&location != null){
				double lat = location.getLatitude();
				double lon = location.getLongitude();
				sendBroadcast(lat,lon);
			}
		}

		@Override
		public void onProviderDisabled(String provider) {}

		@Override
		public void onProviderEnabled(String provider) {}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {}
	};
	
	private void sendBroadcast(double lat,double lon){
		Log.i(TAG,"sendBroadcast latitude:"+lat+" longitude:"+lon);
		Intent i = new Intent(LOCATION_SERVICE_BROADCAST);
		i.setPackage(getPackageName());
		i.putExtra("latitude", lat);
		i.putExtra("longitude", lon);
		// With the Intent argument this calls Context.sendBroadcast, not the two-double helper it
		// sits in.
		this.sendBroadcast(i);
	}
}
