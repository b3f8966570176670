/*
 * Opens a contact form inside an embedded web view, choosing the Spanish or the English form by
 * the device's default language. The choice is made once in onCreate, and the Callback client
 * keeps followed links inside the same view.
 */
package com.velrivik.colombiamoda;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

@SuppressLint("SetJavaScriptEnabled")
public class Contact extends BaseActivity {

	WebView webview;
	private String URL = "";
	String Lang = "";



	@Override
	public void onStart() {
		super.onStart();
		content = findViewById(R.id.contentContact);
		Setup(content, "home");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on stop means the form loads again from scratch if the user comes back to this
		// screen.
		finish();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		Setup(findViewById(R.id.contentContact), "home");
		// getDisplayLanguage names the language in the device's own locale, such as "English" or
		// "español". Any other language gets the English form.
		Lang = Locale.getDefault().getDisplayLanguage();
		if (Lang.equals("English")) {
			Lang = "en";
		}
		if (Lang.equals("español")) {
			Lang = "es";
		}

		// Only the exact value "es" picks the Spanish form; equals is case-sensitive, so a name
		// differing only in case would get the English form.
		if (!Lang.equals("es")) {
			URL  = "https://forms.example/to/contact-en";
		} else if (Lang.equals("es")) {
			URL  = "https://forms.example/to/contact-es";
		}

		webview = (WebView) findViewById(R.id.WebView);
		webview.clearView();
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setAllowFileAccess(true);
		webview.setWebViewClient(new Callback());
		webview.loadUrl(URL);
	}

	
	private class Callback extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
			// Returning false lets the web view load each clicked link itself instead of handing
			// it to another app.
			return (false);
		}
	}
}
