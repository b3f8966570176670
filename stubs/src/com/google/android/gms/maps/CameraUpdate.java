// Stand-in for the Google Maps API (not served by any registry): a camera change, either a zoom or
// a target.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {
	final Float zoom;
	final LatLng target;

	CameraUpdate(Float zoom, LatLng target) {
		this.zoom = zoom;
		this.target = target;
	}
}
