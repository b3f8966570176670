/*
 * Tests the home screen's bar, its slide-in menu and the share dialog. The menu test opens every
 * menu entry in turn and checks which screen or web address each one starts. It then hides the
 * menu and checks that the bar returns to its first state. Only the menu test calls App.serve,
 * because the menu loads a sponsor image. The share test first runs with no composer installed,
 * then registers one with the package manager so the second item has a target.
 */
package com.velrivik.colombiamoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartAndMenuTest {

	@Test
	public void homeOpensWithItsBar() {
		Home home = App.start(Home.class);
		// When the screen first opens, the menu and share buttons are visible and the menu itself
		// is hidden.
		assertEquals(View.VISIBLE, home.findViewById(R.id.buttonMenuAreaShow).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.buttonShareArea).getVisibility());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.leftMenu).getVisibility());
		assertTrue(App.texts(home.findViewById(R.id.contentHome)).contains("Colombiamoda"));
	}

	@Test
	public void menuOpensEveryScreenAndCloses() throws Exception {
		App.serve();
		Home home = App.start(Home.class);
		View menu = home.findViewById(R.id.leftMenu);
		home.findViewById(R.id.buttonMenuAreaShow).performClick();
		// Both conditions are awaited: the menu becoming visible and its sponsor image being
		// loaded.
		App.waitUntil(() -> menu.getVisibility() == View.VISIBLE
				&& ((ImageView) menu.findViewById(R.id.ImageSponsors)).getDrawable() != null);
		// While the menu is open, the hide button replaces the show button and the share button is
		// hidden.
		assertEquals(View.VISIBLE, home.findViewById(R.id.buttonMenuAreaHide).getVisibility());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.buttonShareArea).getVisibility());

		// entries and screens are parallel arrays, so entry i must start screens[i]. The Home
		// entry starts Home again.
		int[] entries = {R.id.buttonHomeClickArea, R.id.buttonMuesClickArea, R.id.buttonPassClickArea,
				R.id.buttonPabClickArea, R.id.buttonNewsClickArea, R.id.buttonGalleryClickArea,
				R.id.buttonGetClickArea, R.id.buttonLive, R.id.buttonContact};
		Class<?>[] screens = {Home.class, CommerceAbc.class, Pasarelas.class, PabellonCon.class, News.class,
				GalleryMain.class, ComoLlegar.class, Streaming.class, Contact.class};
		for (int i = 0; i < entries.length; i++) {
			menu.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), App.nextStarted().getComponent().getClassName());
		}
		// The social buttons start a browser view rather than one of the app's screens.
		menu.findViewById(R.id.buttonFacebook).performClick();
		Intent browser = App.nextStarted();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("https://www.facebook.com/examplefair"), browser.getData());
		menu.findViewById(R.id.buttonTwitter).performClick();
		assertEquals(Uri.parse("https://twitter.com/examplefair"), App.nextStarted().getData());

		// Hiding the menu restores the bar: the share button comes back and the hide button goes
		// away.
		home.findViewById(R.id.buttonHideMenu).performClick();
		App.waitUntil(() -> menu.getVisibility() == View.INVISIBLE);
		assertEquals(View.VISIBLE, home.findViewById(R.id.buttonShareArea).getVisibility());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.buttonHideMenu).getVisibility());
	}

	@Test
	public void shareGoesToTheInstalledComposerElseSaysItIsMissing() {
		Home home = App.start(Home.class);
		home.findViewById(R.id.buttonShareArea).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 is Facebook. With no app installed to handle it, choosing it only shows the
		// msgSinFace toast.
		assertEquals("Facebook", shadowOf(dialog).getItems()[0]);
		shadowOf(dialog).clickOnItem(0);
		assertEquals(home.getString(R.string.msgSinFace), ShadowToast.getTextOfLatestToast());

		// This registers an app that answers plain-text ACTION_SEND. Its package and composer
		// class are what the share code looks for behind item 1.
		ResolveInfo twitter = new ResolveInfo();
		twitter.activityInfo = new ActivityInfo();
		twitter.activityInfo.name = "com.twitter.applib.composer.TextFirstComposerActivity";
		twitter.activityInfo.applicationInfo = new ApplicationInfo();
		twitter.activityInfo.applicationInfo.packageName = "com.twitter.android";
		shadowOf(home.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("text/plain"), twitter);
		home.findViewById(R.id.buttonShareArea).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent share = App.nextStarted();
		assertEquals(twitter.activityInfo.name, share.getComponent().getClassName());
		// The shared text is the TextShareHome string, followed by a blank line and the app link.
		assertEquals(home.getString(R.string.TextShareHome) + "\n\nhttps://short.example/app",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
