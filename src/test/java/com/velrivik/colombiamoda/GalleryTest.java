/*
 * Walks the photo gallery's four levels: galleries, albums, an album's thumbnails and a single
 * photo, then goes back up through each level. Each level is started from the intent the previous
 * click produced, and the opened helper checks which screen that intent targets. The back intents
 * must carry enough extras to rebuild the screen they return to. The other tests check that the
 * loading dialog closes on a failed fetch and that an album with no photos shows no rows.
 */
package com.velrivik.colombiamoda;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	@Before
	public void serve() throws Exception {
		App.serve();
	}

	/** The started intent, checked to open screen. */
	static Intent opened(Class<?> screen) {
		// The intent is returned so the caller can start the target screen with exactly the extras
		// the click supplied.
		Intent next = App.nextStarted();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void galleriesAlbumsThumbnailsAndPhotosEachLevelGoingBack() throws Exception {
		GalleryMain galleries = App.start(GalleryMain.class);
		// The served data has two galleries, so a count of 2 means the list has finished loading.
		App.waitUntil(() -> galleries.GalleryList.getChildCount() == 2);
		assertEquals(Arrays.asList("Runways"), App.texts(galleries.GalleryList.getChildAt(0)));
		galleries.GalleryList.getChildAt(0).findViewById(R.id.albumButtonClickArea).performClick();

		AlbumCM albums = App.start(AlbumCM.class, opened(AlbumCM.class));
		App.waitUntil(() -> albums.GalleryList.getChildCount() == 2);
		assertEquals("Runways", App.text(albums, R.id.titleGalery));
		assertEquals(Arrays.asList("Opening show"), App.texts(albums.GalleryList.getChildAt(0)));
		albums.GalleryList.getChildAt(0).findViewById(R.id.albumButtonClickArea).performClick();

		AlbumGallery album = App.start(AlbumGallery.class, opened(AlbumGallery.class));
		LinearLayout rows = album.GalleryImageList;
		// The row count alone is not enough. The test also waits for the second row's second image
		// to be decoded before checking the progress bars.
		App.waitUntil(() -> rows.getChildCount() == 2
				&& ((ImageView) rows.getChildAt(1).findViewById(R.id.galleryImage2)).getDrawable() != null);
		assertEquals("Opening show", App.text(album, R.id.title));
		// The test pins this state of the second row: progressBar2 is visible, while progressBar3
		// and progressBar4 are gone.
		assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.progressBar2).getVisibility());
		assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.progressBar3).getVisibility());
		assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.progressBar4).getVisibility());
		rows.getChildAt(1).findViewById(R.id.buttonImage2).performClick();

		AlbumImage photo = App.start(AlbumImage.class, opened(AlbumImage.class));
		ViewPager pager = (ViewPager) photo.findViewById(R.id.view_pager);
		// Tapping the second image of the second row opens the pager at item 5 of the album's 6
		// photos.
		assertEquals(5, pager.getCurrentItem());
		assertEquals(6, pager.getAdapter().getCount());
		App.waitUntil(() -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
		// The album name and its description are shown together, separated by a newline.
		assertEquals("Opening show\nThe first show of the fair.", App.text(photo, R.id.textdesc));
		assertEquals(View.VISIBLE, photo.findViewById(R.id.backButton).getVisibility());
		long now = SystemClock.uptimeMillis();
		// This sends one ACTION_DOWN at x=100 and then moves at 150, 200 and 250, all at y=100: a
		// 150-pixel horizontal drag. The drag must hide both the description and the back button.
		for (int x = 100, action = MotionEvent.ACTION_DOWN; x <= 250; x += 50, action = MotionEvent.ACTION_MOVE) {
			pager.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 100, 0));
		}
		assertEquals(View.INVISIBLE, photo.findViewById(R.id.textdesc).getVisibility());
		assertEquals(View.INVISIBLE, photo.findViewById(R.id.backButton).getVisibility());

		photo.findViewById(R.id.backButtomClickArea).performClick();
		Intent back = opened(AlbumGallery.class);
		// Returning from a photo needs all four extras (album id, gallery id, gallery name and
		// album name) so AlbumGallery can fetch the same album again.
		assertEquals(Arrays.asList("10", "1", "Runways", "Opening show"), Arrays.asList(back.getStringExtra("id"),
				back.getStringExtra("gallery"), back.getStringExtra("name"), back.getStringExtra("namealbum")));
		album.findViewById(R.id.backButtomClickArea).performClick();
		back = opened(AlbumCM.class);
		// Returning from the album list needs only the gallery id and name.
		assertEquals(Arrays.asList("1", "Runways"), Arrays.asList(back.getStringExtra("gallery"), back.getStringExtra("name")));
		albums.findViewById(R.id.backButtomClickArea).performClick();
		opened(GalleryMain.class);
	}

	/**
	 * These are the extras that both AlbumCM and AlbumGallery read, built through an Intent so
	 * putExtra can be chained and the Bundle reused.
	 */
	static final Bundle ALBUM = new Intent().putExtra("gallery", "1").putExtra("name", "Runways").putExtra("id", "10")
			.putExtra("namealbum", "Opening show").getExtras();

	@Test
	public void albumsAndAnAlbumCloseTheirLoadingDialogWhenTheNetworkIsDown() throws Exception {
		// A null answer makes each fetch fail. Each waitUntil returns only if its screen dismisses
		// the dialog on that path.
		App.answering(null, () -> {
			AlbumCM albums = App.start(AlbumCM.class, new Intent().putExtras(ALBUM));
			App.waitUntil(() -> !albums.pDialog.isShowing());
			AlbumGallery album = App.start(AlbumGallery.class, new Intent().putExtras(ALBUM));
			App.waitUntil(() -> !album.pDialog.isShowing());
		});
	}

	@Test
	public void anAlbumWithoutPhotosShowsNoThumbnails() throws Exception {
		// The single record has a description but no photo keys, so the list must stay empty
		// instead of failing.
		App.answering("[{\"description\":\"Photos to come.\"}]", () -> {
			AlbumGallery album = App.start(AlbumGallery.class, new Intent().putExtras(ALBUM));
			App.waitUntil(() -> !album.pDialog.isShowing());
			assertEquals(0, album.GalleryImageList.getChildCount());
		});
	}
}
