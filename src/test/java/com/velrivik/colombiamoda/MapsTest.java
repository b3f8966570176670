/*
 * Covers the venue maps: the list of map PDFs, downloading and showing one once storage permission
 * is granted, and the how-to-get-there screen built on Google Maps and the device location.
 * Permission flows are driven by calling onRequestPermissionsResult directly. Grants are also
 * recorded on the shadow application so later checks agree with the callback. Location behaviour
 * is controlled through the shadow LocationManager. Play services are made available by
 * registering its package name.
 */
package com.velrivik.colombiamoda;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.LinearLayout;

import com.google.android.gms.maps.GoogleMap;
import com.joanzapata.pdfview.PDFView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MapsTest {

	@Before
	public void serve() throws Exception {
		App.serve();
	}

	@Test
	public void mapsListOpensEachMapWithItsPdf() {
		Maps maps = App.start(Maps.class);
		LinearLayout rows = (LinearLayout) maps.findViewById(R.id.mapList);
		// The map list is built from data known to the screen itself, so no wait is needed after
		// starting it.
		assertEquals(10, rows.getChildCount());
		assertEquals(Arrays.asList("General map", "See"), App.texts(rows.getChildAt(0)));
		rows.getChildAt(3).findViewById(R.id.buttonMapItem).performClick();
		Intent next = App.nextStarted();
		assertEquals(MapItem.class.getName(), next.getComponent().getClassName());
		// The url extra combines the served content host with the map's own file name, and the map
		// extra carries the row's title.
		assertEquals("http://content.example/uploads/maps/bluepavilion_Map.pdf", next.getStringExtra("url"));
		assertEquals("Blue pavilion", next.getStringExtra("map"));
	}

	@Test
	public void aMapIsDownloadedOnceStorageIsGrantedAndShownFromPageOne() throws Exception {
		Maps maps = App.start(Maps.class);
		((LinearLayout) maps.findViewById(R.id.mapList)).getChildAt(0).findViewById(R.id.buttonMapItem).performClick();
		MapItem item = App.start(MapItem.class, App.nextStarted());
		String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		// Creating MapItem requests storage permission at once. The download waits until the
		// permission result arrives.
		assertArrayEquals(storage, shadowOf(item).getLastRequestedPermission().requestedPermissions);
		// A denial leaves mFilesData null, which shows that nothing was prepared for download.
		item.onRequestPermissionsResult(1, storage, new int[] {PackageManager.PERMISSION_DENIED});
		assertNull(item.mFilesData);

		// The grant is recorded on the application as well as reported to the callback, so any
		// permission check made after it sees the same answer.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
		item.onRequestPermissionsResult(1, storage, new int[] {PackageManager.PERMISSION_GRANTED});
		PDFView pdf = (PDFView) item.findViewById(R.id.pdfview);
		// The download runs in the background, so the test waits until the viewer has been given a
		// file.
		App.waitUntil(() -> pdf.file != null);
		// The file is always saved as map.pdf under FILE_DOWNLOAD, whatever the source name. Its
		// bytes must match the served PDF exactly.
		assertEquals(new File(item.mFilesData.FILE_DOWNLOAD + "map.pdf"), pdf.file);
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/uploads/maps/General_Map.pdf").toPath()),
				Files.readAllBytes(pdf.file.toPath()));
		assertEquals(1, pdf.page);
		assertFalse(item.pDialog.isShowing());
	}

	@Test
	public void aMapThatCannotBeDownloadedShowsNoEarlierMap() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Both screens save to the same map.pdf. The second download fails, and the test checks
		// that its viewer does not pick up the file the first one left behind.
		MapItem general = App.start(MapItem.class, new Intent().putExtra("url", "http://content.example/uploads/maps/General_Map.pdf"));
		App.waitUntil(() -> !general.pDialog.isShowing());
		MapItem missing = App.start(MapItem.class, new Intent().putExtra("url", "http://content.example/uploads/maps/None.pdf"));
		App.waitUntil(() -> !missing.pDialog.isShowing());
		assertNull(((PDFView) missing.findViewById(R.id.pdfview)).file);
	}

	/**
	 * Fine location comes first, then coarse. The grant-result arrays passed below follow this
	 * same order.
	 */
	static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

	/** ComoLlegar once the user has granted location. */
	static ComoLlegar howToGetThere() {
		ComoLlegar screen = App.start(ComoLlegar.class);
		assertArrayEquals(LOCATION, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
		// This consumes the activity start made while the screen was created, so the caller's next
		// App.nextStarted call sees only later starts.
		App.nextStarted();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
		screen.onRequestPermissionsResult(1, LOCATION, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		return screen;
	}

	static LocationManager locations(boolean gps) {
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is toggled, and the rest of the location setup is left as it is.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
		return locations;
	}

	static void installPlayServices() {
		PackageInfo playServices = new PackageInfo();
		// The screen checks for this package to decide whether Play services are available.
		// Without it, Mapa stays null and a dialog is shown instead.
		playServices.packageName = "com.google.android.gms";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
	}

	@Test
	public void howToGetThereCentresOnTheVenueThenFollowsTheUser() {
		LocationManager locations = locations(true);
		assertNull(howToGetThere().Mapa);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		installPlayServices();
		GoogleMap map = App.start(ComoLlegar.class).Mapa;
		// Before any fix arrives, the camera sits on the venue at zoom 17 with the place marker
		// there.
		assertEquals(17, map.zoom, 0);
		assertEquals(6.243319, map.cameraTarget.latitude, 1e-9);
		assertEquals(-75.576389, map.cameraTarget.longitude, 1e-9);
		assertEquals(R.drawable.place, map.markers.get(0).icon.resourceId);
		assertEquals(6.243319, map.markers.get(0).position.latitude, 1e-9);

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(6.25);
		fix.setLongitude(-75.56);
		fix.setTime(System.currentTimeMillis());
		shadowOf(locations).simulateLocation(fix);
		// Idling the main looper delivers the simulated fix. After that the camera follows the
		// user at zoom 15.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(6.25, map.cameraTarget.latitude, 1e-9);
		assertEquals(15, map.zoom, 0);
	}

	@Test
	public void gpsOffAsksToOpenTheLocationSettings() {
		locations(false);
		installPlayServices();
		howToGetThere();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		// The positive button must open the system location settings.
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, App.nextStarted().getAction());
	}

	@Test
	public void approximateLocationAloneSetsUpTheMapAndLeavingStopsTheUpdates() {
		LocationManager locations = locations(true);
		installPlayServices();
		ActivityController<ComoLlegar> screen = Robolectric.buildActivity(ComoLlegar.class).setup();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		// Fine location is denied and only coarse is granted. The map is still set up and one
		// update listener is registered.
		screen.get().onRequestPermissionsResult(1, LOCATION, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
		assertNotNull(screen.get().Mapa);
		assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());
		// Pausing and stopping the screen must remove that listener.
		screen.pause().stop();
		assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
	}
}
