/*
 * Shows a map centred on one fixed point with a custom marker, then follows the device's location.
 * onCreate builds the layout and sends an analytics event before calling setUpMap. setUpMap first
 * makes sure location permission is held; if not, it asks, and onRequestPermissionsResult calls
 * setUpMap again on a grant. Once Play Services is available, setUpMap fills the shared Mapa field
 * and registers this activity for location updates, which feed onLocationChanged. onStop
 * unregisters the listener and closes the activity.
 */
package com.velrivik.colombiamoda;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.velrivik.colombiamoda.util.SendAnalitics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;


public class ComoLlegar extends BaseActivity implements LocationListener {
	String opcion;

	@Override
	public void onStop() {
		super.onStop();
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
		// Finishing here means that leaving the screen closes it, so coming back starts over from
		// onCreate and setUpMap.
		finish();
	}
	/**
	 * Set only in setUpMap after the Play Services check passes; onLocationChanged needs it
	 * non-null, and updates are requested only after it is set.
	 */
	GoogleMap Mapa;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.como_llegar);
		Setup(findViewById(R.id.contentComoLlegar), "map");
		SendAnalitics.sendAnalitycs(this, "Colombiamoda", getString(R.string.TextAnalyticsHowToArrive));
		setUpMap();
	}

	private void setUpMap() {
		// Asks for permission only when neither fine nor coarse location is granted; holding
		// either one is enough to go on to the map.
		if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
		} else {

			final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

			if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				// The dialog does not stop setup: the map is still built, and another enabled
				// provider may still deliver updates.
				buildAlertMessageNoGps();
			}
			// Verifica si Google Play Services está disponible
			final int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());

			// Si no, muestra un mensaje de error.
			if (status != ConnectionResult.SUCCESS) {
				final int requestCode = 10;
				// Request code 10 goes to the Play Services error dialog; on this path the map is
				// never built and no updates are registered.
				final Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, requestCode);
				dialog.show();

				// Si está disponible
			} else {
				Mapa = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.MapaComoLlegar)).getMap();
				// Zooms first and then moves, so the view opens at level 17 over the same fixed
				// point the marker uses.
				Mapa.moveCamera(CameraUpdateFactory.zoomTo(17));
				final CameraUpdate camUpd1 = CameraUpdateFactory.newLatLng(new LatLng(6.243319, -75.576389));
				Mapa.moveCamera(camUpd1);
				Mapa.addMarker(new MarkerOptions().position(new LatLng(6.243319, -75.576389)).icon(BitmapDescriptorFactory.fromResource(R.drawable.place)));
				Mapa.setMyLocationEnabled(true);
				Mapa.getUiSettings().setMyLocationButtonEnabled(true);


				final LocationManager loc = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				final Criteria c = new Criteria();
				final String provider = loc.getBestProvider(c, true);

				// The my-location layer was enabled only just before this line, so there may be no
				// fix yet; when there is one, the camera jumps to the user at once instead of
				// waiting for the first update.
				final Location l = Mapa.getMyLocation();
				if (l != null) {
					onLocationChanged(l);
				}
				final long minTime = 20;
				// Sin proveedores habilitados no hay actualizaciones que pedir
				if (provider != null) {
					// minTime is in milliseconds and minDistance is 0, so with a 20 ms interval
					// the provider may report every fix it gets, and each one recentres the
					// camera.
					loc.requestLocationUpdates(provider, minTime, 0, this);
				}

			}
		}
	}

	public void onLocationChanged(final Location location) {
		final double latitude = location.getLatitude();
		final double longitude = location.getLongitude();

		final LatLng latLng = new LatLng(latitude, longitude);
		// Each update moves the camera off the fixed marker to the user and animates to zoom 15, a
		// wider view than the opening level 17.
		Mapa.moveCamera(CameraUpdateFactory.newLatLng(latLng));
		Mapa.animateCamera(CameraUpdateFactory.zoomTo(15));
	}

	@Override
	public void onProviderDisabled(final String provider) {

	}

	@Override
	public void onProviderEnabled(final String provider) {

	}

	@Override
	public void onStatusChanged(final String provider, final int status, final Bundle extras) {

	}

	private void buildAlertMessageNoGps() {

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Yout GPS seems to be disabled, do you want to enable it?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int id) {
				startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int id) {
				dialog.cancel();
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		switch (requestCode) {
			// This code matches the requestPermissions call in setUpMap. The last answer, coarse
			// location, decides whether the map is built: it is granted with fine location too.
			case 1: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED) {
					setUpMap();
				}
				break;
			}
		}
	}
}
