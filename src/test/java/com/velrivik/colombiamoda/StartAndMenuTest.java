package com.velrivik.colombiamoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartAndMenuTest {

	@Test
	public void homeOpensWithItsBar() {
		Home home = App.start(Home.class);
		assertEquals(View.VISIBLE, home.findViewById(R.id.buttonMenuAreaShow).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.buttonShareArea).getVisibility());
		assertTrue(App.texts(home.findViewById(R.id.contentHome)).contains("Colombiamoda"));
	}
}
