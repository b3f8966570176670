package com.velrivik.colombiamoda;

import android.os.Bundle;

/**
 * Launcher screen, also opened by the menu's Home entry.
 */
public class Home extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		Setup(findViewById(R.id.contentHome), "home");
	}
}
