/*
 * Tests the two programme screens, Pasarelas and PabellonCon. Each lists its records and fills two
 * highlight boxes from the served data. assertHighlights checks the boxes, which both screens
 * share. The other tests cover a talk record missing its day, a failed fetch and leaving the
 * screen before the reply arrives; in all of these the loading dialog must not stay open.
 */
package com.velrivik.colombiamoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProgrammeTest {

	@Before
	public void serve() throws Exception {
		App.serve();
	}

	/** The highlight boxes of a programme screen, once both are filled. */
	static void assertHighlights(Activity screen) throws InterruptedException {
		// The wait is on the last highlight field being non-empty, used as the sign that both
		// boxes have been filled.
		App.waitUntil(() -> App.text(screen, R.id.Fav2Text3).length() > 0);
		assertEquals("Author design: Añil", App.text(screen, R.id.Fav1Text1));
		// Date and time are joined with three spaces.
		assertEquals("21/07/2026   16:00", App.text(screen, R.id.Fav1Text2));
		assertEquals("Circular economy in garment making", App.text(screen, R.id.Fav2Text1));
		assertEquals("22/07/2026   14:00", App.text(screen, R.id.Fav2Text2));
		assertEquals("Day: Wednesday", App.text(screen, R.id.Fav2Text3));
	}

	@Test
	public void runwaysListTheirRecordsAndHighlights() throws Exception {
		Pasarelas runways = App.start(Pasarelas.class);
		LinearLayout rows = (LinearLayout) runways.findViewById(R.id.pasarelasList);
		// The served data has three records, so a count of 3 means the list has finished loading.
		App.waitUntil(() -> rows.getChildCount() == 3);
		assertEquals(Arrays.asList("Inexmoda runway", "21/07/2026   10:00"), App.texts(rows.getChildAt(0)));
		assertHighlights(runways);
	}

	@Test
	public void pavilionListsItsTalksAndHighlights() throws Exception {
		PabellonCon pavilion = App.start(PabellonCon.class);
		LinearLayout rows = (LinearLayout) pavilion.findViewById(R.id.pabellonList);
		App.waitUntil(() -> rows.getChildCount() == 3);
		// A pavilion row has a third field, the day, shown with a "Day: " prefix.
		assertEquals(Arrays.asList("Colour trends 2027", "21/07/2026   09:00", "Day: Tuesday"), App.texts(rows.getChildAt(0)));
		assertHighlights(pavilion);
	}

	@Test
	public void aTalkWithoutADayLeavesTheNextTalkItsOwnFields() throws Exception {
		// The first talk has no day key, and the second talk has one.
		App.answering("[{\"id_pavilion\":\"1\",\"thematic\":\"Colour trends\",\"time\":\"09:00\",\"date\":\"21/07/2026\",\"outstanding\":\"0\"},"
				+ "{\"id_pavilion\":\"2\",\"day\":\"Wednesday\",\"thematic\":\"Circular economy\",\"time\":\"14:00\",\"date\":\"22/07/2026\",\"outstanding\":\"0\"}]", () -> {
			PabellonCon pavilion = App.start(PabellonCon.class);
			App.waitUntil(() -> !pavilion.pDialog.isShowing());
			LinearLayout rows = pavilion.PabellonList;
			assertEquals(2, rows.getChildCount());
			// The missing day shows as "Day: null". The second row keeps its own values rather
			// than values carried over from the first.
			assertEquals(Arrays.asList("Colour trends", "21/07/2026   09:00", "Day: null"), App.texts(rows.getChildAt(0)));
			assertEquals(Arrays.asList("Circular economy", "22/07/2026   14:00", "Day: Wednesday"), App.texts(rows.getChildAt(1)));
		});
	}

	@Test
	public void runwaysAndPavilionCloseTheirLoadingDialogWhenTheNetworkIsDown() throws Exception {
		// A null answer makes both fetches fail. Each waitUntil returns only if its dialog is
		// closed on that path.
		App.answering(null, () -> {
			Pasarelas runways = App.start(Pasarelas.class);
			App.waitUntil(() -> !runways.pDialog.isShowing());
			PabellonCon pavilion = App.start(PabellonCon.class);
			App.waitUntil(() -> !pavilion.pDialog.isShowing());
		});
	}

	@Test
	public void leavingRunwaysBeforeTheyAreLoadedClosesTheLoadingDialog() throws Exception {
		// The request is never answered, and the screen is paused and stopped while it waits. The
		// dialog must be closed once the screen stops.
		App.unanswered(() -> assertFalse(Robolectric.buildActivity(Pasarelas.class).setup().pause().stop().get().pDialog.isShowing()));
	}
}
