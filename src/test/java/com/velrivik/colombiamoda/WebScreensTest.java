/*
 * Starts the web screens under Robolectric and reads, through the WebView shadow, the URL each one
 * loaded last; the default Locale is changed per case and put back after every test.
 */
package com.velrivik.colombiamoda;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
	/**
	 * Captured when JUnit builds the test instance, before any case changes the default.
	 */
	final Locale before = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(before);
	}

	static String contactPage(Locale device) {
		Locale.setDefault(device);
		return shadowOf((WebView) App.start(Contact.class).findViewById(R.id.WebView)).getLastLoadedUrl();
	}

	@Test
	public void contactLoadsTheFormInTheDeviceLanguage() {
		assertEquals("https://forms.example/to/contact-en", contactPage(Locale.ENGLISH));
		assertEquals("https://forms.example/to/contact-es", contactPage(new Locale("es", "CO")));
		// A language without a form of its own falls back to the English one.
		assertEquals("https://forms.example/to/contact-en", contactPage(Locale.FRENCH));
	}

	@Test
	public void liveStreamPlaysAndStopsWhenLeft() {
		ActivityController<Streaming> controller = Robolectric.buildActivity(Streaming.class).setup();
		WebView web = (WebView) controller.get().findViewById(R.id.WebViewStreaming);
		assertEquals("https://livestream.com/accounts/4608897/events/2230380", shadowOf(web).getLastLoadedUrl());
		// Pausing and stopping must replace the stream with a blank page.
		controller.pause().stop();
		assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
	}
}
