// Stand-in for the Google Maps API (not served by any registry).
package com.google.android.gms.maps;

public class UiSettings {
	public boolean myLocationButtonEnabled;

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}
}
