/*
 * Drives the exhibitor screens through Robolectric: the letter index, the exhibitor list fetched
 * for one letter, and one exhibitor's detail screen. Each test starts a screen with App.start,
 * acts through view clicks, and then reads the intent that click started through App.nextStarted.
 * The helpers build on each other. commerce opens a letter's list and waits until it has loaded.
 * exhibitor clicks one row of that list and starts the detail screen from the captured intent.
 */
package com.velrivik.colombiamoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExhibitorsTest {

	/**
	 * App.serve runs before every test because the list and detail screens fetch their data once
	 * they start.
	 */
	@Before
	public void serve() throws Exception {
		App.serve();
	}

	/**
	 * The index, the per-letter list and the detail screen all use the same R.id.commerceList
	 * container, so this one helper serves all three.
	 */
	static LinearLayout list(android.app.Activity screen) {
		return (LinearLayout) screen.findViewById(R.id.commerceList);
	}

	@Test
	public void letterIndexOpensTheExhibitorsOfARow() {
		CommerceAbc abc = App.start(CommerceAbc.class);
		LinearLayout rows = list(abc);
		// There is one row per letter, with A at index 0 and Z at index 25, so index 2 is the C
		// row clicked below.
		assertEquals(26, rows.getChildCount());
		assertEquals(Arrays.asList("A", abc.getString(R.string.commerceA), "See"), App.texts(rows.getChildAt(0)));
		assertEquals("Z", App.texts(rows.getChildAt(25)).get(0));
		rows.getChildAt(2).findViewById(R.id.buttonCommerceAbcItem).performClick();
		Intent next = App.nextStarted();
		assertEquals(Commerce.class.getName(), next.getComponent().getClassName());
		assertEquals("C", next.getStringExtra("letra"));
	}

	/** Commerce for letter, once its fetched list is on screen. */
	static Commerce commerce(String letter) throws InterruptedException {
		Commerce commerce = App.start(Commerce.class, new Intent().putExtra("letra", letter));
		// The loading dialog closes only after the fetch has finished, so once it is gone the rows
		// are ready to read.
		App.waitUntil(() -> !commerce.pDialog.isShowing());
		return commerce;
	}

	@Test
	public void aLetterListsItsExhibitorsDecodedAndNoneLeavesTheListEmpty() throws Exception {
		Commerce commerce = commerce("A");
		LinearLayout rows = list(commerce);
		assertEquals(2, rows.getChildCount());
		assertEquals("Añil Confecciones", App.texts(rows.getChildAt(0)).get(0));
		assertEquals("Algodones del Sinú", App.texts(rows.getChildAt(1)).get(0));
		rows.getChildAt(1).performClick();
		Intent next = App.nextStarted();
		assertEquals(CommerceItem.class.getName(), next.getComponent().getClassName());
		assertEquals("A", next.getStringExtra("letra"));
		// The letter travels in the intent, but the chosen exhibitor is handed over through the
		// static Commerce.activeCommerce, which the detail screen reads.
		assertEquals("Algodones del Sinú", Commerce.activeCommerce.nombre_empresa);

		// A letter with no exhibitors in the served data gives an empty list, not an error.
		assertEquals(0, list(commerce("Q")).getChildCount());
	}

	/** The detail screen of the row-th exhibitor of letter, opened as Commerce opens it. */
	static CommerceItem exhibitor(String letter, int row) throws InterruptedException {
		list(commerce(letter)).getChildAt(row).performClick();
		// Starting CommerceItem with the captured intent reproduces what the row click would have
		// opened.
		return App.start(CommerceItem.class, App.nextStarted());
	}

	@Test
	public void anExhibitorShowsItsRowsAndWebAddresses() throws Exception {
		CommerceItem item = exhibitor("A", 0);
		assertEquals("Añil Confecciones", App.texts(item.findViewById(R.id.NomExpCommerceItem)).get(0));
		LinearLayout rows = list(item);
		assertEquals(14, rows.getChildCount());
		assertEquals(Arrays.asList("Address", "Calle 10 # 43-25"), App.texts(rows.getChildAt(3)));
		assertEquals(Arrays.asList("Contact", "María Gómez"), App.texts(rows.getChildAt(7)));
		LinearLayout web = (LinearLayout) item.findViewById(R.id.commerceListPag);
		// There is one web button per address. The first exhibitor has one, and the second has
		// two, so the button at index 1 opens that exhibitor's second address.
		assertEquals(1, web.getChildCount());
		web.getChildAt(0).findViewById(R.id.buttonPagWebCommerce).performClick();
		Intent browser = App.nextStarted();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("http://www.anil.example"), browser.getData());
		// Back restarts Commerce with the same letter, so the list that was left is rebuilt.
		item.findViewById(R.id.backButtomClickArea).performClick();
		Intent back = App.nextStarted();
		assertEquals(Commerce.class.getName(), back.getComponent().getClassName());
		assertEquals("A", back.getStringExtra("letra"));

		web = (LinearLayout) exhibitor("A", 1).findViewById(R.id.commerceListPag);
		assertEquals(2, web.getChildCount());
		web.getChildAt(1).findViewById(R.id.buttonPagWebCommerce).performClick();
		assertEquals(Uri.parse("http://tienda.sinu.example"), App.nextStarted().getData());
	}

	@Test
	public void eachScreenRecordsItsAnalyticsHit() throws Exception {
		App.start(CommerceAbc.class);
		App.start(Maps.class);
		App.start(Streaming.class);
		exhibitor("B", 0);
		// Hits come out in start order. exhibitor("B", 0) logs two of them: one for the list, then
		// one for the detail screen with the exhibitor's name appended.
		List<String> hits = ShadowLog.getLogsForTag("Analytics").stream().map(l -> l.msg).toList();
		assertEquals(Arrays.asList("Colombiamoda: Exhibitors", "Colombiamoda: Maps", "Colombiamoda: Live",
				"Colombiamoda: Exhibitors", "Colombiamoda: Exhibitors: Botas Río Negro"), hits);
		assertTrue(ShadowLog.getLogsForTag("Analytics").stream().allMatch(l -> l.type == Log.INFO));
	}

	@Test
	public void theLoadingDialogClosesWhenTheNetworkIsDownAndWhenTheUserLeavesFirst() throws Exception {
		// With a null answer the fetch fails, and commerce returns only if the dialog is still
		// dismissed on that path.
		App.answering(null, () -> commerce("A"));
		Intent letter = new Intent().putExtra("letra", "A");
		// The request is never answered, and the screen is paused and stopped while it is pending.
		// The dialog must be closed by the time the screen stops.
		App.unanswered(() -> assertFalse(Robolectric.buildActivity(Commerce.class, letter).setup().pause().stop().get().pDialog.isShowing()));
	}
}
