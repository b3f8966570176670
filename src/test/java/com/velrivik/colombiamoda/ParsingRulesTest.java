/*
 * Checks parsing and request rules shared by the fetched screens. A response too short to parse
 * leaves the list unchanged. A record missing its image key is still listed. The device language
 * decides which language is requested. The default locale is changed by firstNews and restored
 * after each test from the value captured when the test instance was created.
 */
package com.velrivik.colombiamoda;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Locale;

/** The rules the fetched screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ParsingRulesTest {
	/**
	 * This is captured when the instance is built, before any test runs, so restoreLocale can undo
	 * Locale.setDefault.
	 */
	final Locale before = Locale.getDefault();

	@Before
	public void serve() throws Exception {
		App.serve();
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(before);
	}

	@Test
	public void aResponseTooShortToParseKeepsTheListAsItWas() throws Exception {
		News news = NewsTest.news();
		NewsTest.touchBottom(news);
		App.waitUntil(() -> news.newsList.getChildCount() == 5);
		NewsTest.touchBottom(news);
		// This second drag requests page 3. The answer to that page is too short to parse.
		assertEquals(3, news.Page);
		// About half a second of repeated waits gives the page 3 reply time to arrive, so an
		// unchanged list afterwards is not just a race.
		for (int i = 0; i < 25; i++) {
			App.waitUntil(() -> true);
			Thread.sleep(20);
		}
		assertEquals(5, news.newsList.getChildCount());
		assertEquals("The fair closes", App.texts(news.newsList.getChildAt(4)).get(0));
	}

	@Test
	public void aRecordMissingAnOptionalKeyIsStillListed() throws Exception {
		// The second record has no image key. It must still become a row, with its title and date.
		String body = "[{\"title\":\"One\",\"posted\":\"2026-07-21\",\"image\":\"http:\\/\\/cdn.example\\/a.png\",\"ID\":\"1\"},"
				+ "{\"title\":\"Two\",\"posted\":\"2026-07-22\",\"ID\":\"2\"}]";
		App.answering(body, () -> {
			News news = NewsTest.news();
			assertEquals(2, news.newsList.getChildCount());
			assertEquals(Arrays.asList("Two", "2026-07-22"), App.texts(news.newsList.getChildAt(1)));
		});
	}

	/** The title of the first news item, on the list and on its own screen, for a device language. */
	static String firstNews(Locale device) throws Exception {
		// The language code sent depends on the default locale, so it is set before the screen
		// starts its fetch.
		Locale.setDefault(device);
		News news = NewsTest.news();
		news.newsList.getChildAt(0).findViewById(R.id.buttonNewItem).performClick();
		NewItem item = App.start(NewItem.class, App.nextStarted());
		App.waitUntil(() -> !item.pDialog.isShowing());
		// The list and the detail screen must show the same title for the same language.
		assertEquals(App.texts(news.newsList.getChildAt(0)).get(0), App.text(item, R.id.titleNewItem));
		return App.text(item, R.id.titleNewItem);
	}

	@Test
	public void theLanguageSentIsOneForSpanishTwoOtherwise() throws Exception {
		// Following the test name, Spanish sends one code. English and French both send the other
		// and therefore get the same titles.
		assertEquals("Comienza Colombiamoda", firstNews(new Locale("es", "CO")));
		assertEquals("Colombiamoda begins", firstNews(Locale.ENGLISH));
		assertEquals("Colombiamoda begins", firstNews(Locale.FRENCH));
	}
}
