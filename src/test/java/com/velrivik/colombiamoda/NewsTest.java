/*
 * Tests the news screen. It shows page one, appends the next page when the user drags at the
 * bottom, and opens an item whose detail screen formats the date and author. The news helper waits
 * for the first rows to appear. touchBottom simulates the drag that asks for the next page. The
 * static News.activeNew passes the chosen item to NewItem. The page counter News.Page must restart
 * from page one when the screen resumes.
 */
package com.velrivik.colombiamoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Before
	public void serve() throws Exception {
		App.serve();
	}

	/** The news screen once page 1 is on screen. */
	static News news() throws InterruptedException {
		News news = App.start(News.class);
		// Any row means page one has started to arrive. Tests that need the full page wait for an
		// exact count.
		App.waitUntil(() -> news.newsList.getChildCount() > 0);
		return news;
	}

	/** The user's finger dragging the list up from its bottom. */
	static void touchBottom(News news) {
		View scroll = news.findViewById(R.id.newsScroll);
		long now = SystemClock.uptimeMillis();
		// The drag starts 5 pixels above the bottom and moves up 100 pixels per event until y
		// reaches 0. For a height of 800 that is y=795, 695 and so on down to 95: eight events in
		// total.
		for (int y = scroll.getHeight() - 5, action = MotionEvent.ACTION_DOWN; y > 0; y -= 100, action = MotionEvent.ACTION_MOVE) {
			scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
		}
	}

	@Test
	public void newsListsPageOneAppendsTheNextAtTheBottomAndOpensAnItem() throws Exception {
		News news = news();
		LinearLayout rows = news.newsList;
		// Page one holds three items, and the next page adds two, making five.
		assertEquals(3, rows.getChildCount());
		assertEquals(Arrays.asList("Colombiamoda begins", "2026-07-21 09:00:00"), App.texts(rows.getChildAt(0)));
		App.waitUntil(() -> ((ImageView) rows.getChildAt(0).findViewById(R.id.newImage)).getDrawable() != null);

		touchBottom(news);
		App.waitUntil(() -> rows.getChildCount() == 5);
		assertEquals("The fair closes", App.texts(rows.getChildAt(4)).get(0));

		rows.getChildAt(4).findViewById(R.id.buttonNewItem).performClick();
		assertEquals(NewItem.class.getName(), App.nextStarted().getComponent().getClassName());
		// Clicking an item stores it in News.activeNew, which NewItem reads. The fifth row is the
		// item with id 5.
		assertEquals("5", News.activeNew.id);
	}

	@Test
	public void aNewsItemShowsItsTitleDateAuthorImageAndText() throws Exception {
		News news = news();
		news.newsList.getChildAt(0).findViewById(R.id.buttonNewItem).performClick();
		NewItem item = App.start(NewItem.class, App.nextStarted());
		App.waitUntil(() -> !item.pDialog.isShowing()
				&& ((ImageView) item.findViewById(R.id.newImage)).getDrawable() != null);
		assertEquals("Colombiamoda begins", App.text(item, R.id.titleNewItem));
		// The date is reformatted from the posted value and joined to the author with " - By: ".
		assertEquals("21/07/2026 - By: Newsroom", App.text(item, R.id.dateNewItem));
		assertEquals("The fair opens its doors with more than 500 exhibitors.\nWelcome to Medellín.", App.text(item, R.id.newContent));
		assertNotNull(((ImageView) item.findViewById(R.id.newImage)).getDrawable());

		item.findViewById(R.id.backButtomClickArea).performClick();
		Intent back = App.nextStarted();
		assertEquals(News.class.getName(), back.getComponent().getClassName());
	}

	@Test
	public void resumingAfterAPauseShowsPageOneOnceAndPagesOnFromIt() throws Exception {
		ActivityController<News> screen = Robolectric.buildActivity(News.class).setup();
		News news = screen.get();
		App.waitUntil(() -> news.newsList.getChildCount() == 3);
		touchBottom(news);
		App.waitUntil(() -> news.newsList.getChildCount() == 5);
		// Pausing and resuming reloads page one and replaces the five rows with three. The counter
		// must restart too, so the next drag loads page 2 again.
		screen.pause().resume();
		App.waitUntil(() -> news.newsList.getChildCount() == 3
				&& App.texts(news.newsList.getChildAt(0)).get(0).equals("Colombiamoda begins"));
		touchBottom(news);
		App.waitUntil(() -> news.newsList.getChildCount() == 5);
		assertEquals(2, news.Page);
	}

	@Test
	public void newsAndAnItemCloseTheirLoadingDialogWhenTheResponseIsNotHadOrCutShort() throws Exception {
		// NewItem reads News.activeNew, so it is set by hand here because no row is clicked.
		News.activeNew = new News.NewItemDescriptor();
		News.activeNew.id = "1";
		App.answering(null, () -> {
			News news = App.start(News.class);
			App.waitUntil(() -> !news.pDialog.isShowing());
			NewItem item = App.start(NewItem.class);
			App.waitUntil(() -> !item.pDialog.isShowing());
		});
		// The title's closing quote never arrives. The " ..." padding repeated 30 times makes the
		// body long but still unparseable. Parsing fails, and the title is left empty.
		App.answering("[{\"title\":\"A title the response cuts off before its closing quote" + " ...".repeat(30), () -> {
			NewItem item = App.start(NewItem.class);
			App.waitUntil(() -> !item.pDialog.isShowing());
			assertEquals("", App.text(item, R.id.titleNewItem));
		});
	}
}
