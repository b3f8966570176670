// Stand-in for the Google Maps API (not served by any registry): no map is drawn; it keeps the
// camera target, zoom and markers it was given, and its location layer reads the device's last
// known location.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public LatLng cameraTarget;
	public float zoom;
	public final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	public boolean myLocationEnabled;
	private final UiSettings uiSettings = new UiSettings();
	private final Context context;

	GoogleMap(Context context) {
		this.context = context;
	}

	public void moveCamera(CameraUpdate update) {
		if (update.zoom != null) {
			zoom = update.zoom;
		}
		if (update.target != null) {
			cameraTarget = update.target;
		}
	}

	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public void addMarker(MarkerOptions options) {
		markers.add(options);
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/** The device's last known location while the location layer is on, or null without a fix. */
	public Location getMyLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		String provider = manager.getBestProvider(new Criteria(), true);
		if (!myLocationEnabled || provider == null) {
			return null;
		}
		return manager.getLastKnownLocation(provider);
	}
}
