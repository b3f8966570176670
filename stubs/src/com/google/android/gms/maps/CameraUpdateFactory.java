// Stand-in for the Google Maps API (not served by any registry).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {

	public static CameraUpdate zoomTo(float zoom) {
		return new CameraUpdate(zoom, null);
	}

	public static CameraUpdate newLatLng(LatLng latLng) {
		return new CameraUpdate(null, latLng);
	}
}
