/*
 * Plays a live stream page in a WebView. onCreate logs an analytics event, turns on JavaScript and
 * file access, routes navigation through Callback and loads VideoURL. onStop swaps the page for a
 * blank one and finishes the activity, so each visit starts a new instance.
 */
package com.velrivik.colombiamoda;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velrivik.colombiamoda.util.SendAnalitics;

public class Streaming extends Activity {
	private WebView WebViewStreaming;
	private String VideoURL= "https://livestream.com/accounts/4608897/events/2230380";
	private ProgressDialog pDialog;
	@Override
	public void onStop() {
			// Loading a blank page first replaces the stream page before the activity stops.
			WebViewStreaming.loadUrl("about:blank");
		    super.onStop();
		    finish();
		}
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		
		 super.onCreate(savedInstanceState);
	     setContentView(R.layout.streaming);
	     SendAnalitics.sendAnalitycs(this, "Colombiamoda", getString(R.string.TextAnalyticsLive));
	     WebViewStreaming =(WebView) findViewById(R.id.WebViewStreaming);
	     WebViewStreaming.getSettings().setJavaScriptEnabled(true);
	     WebViewStreaming.getSettings().setAllowFileAccess(true);
	     WebViewStreaming.setWebViewClient(new Callback());
	     WebViewStreaming.loadUrl(VideoURL);
	 }
	 // Keeps every navigation inside the WebView
	 private class Callback extends WebViewClient{

		@Override

		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Returning false lets the WebView load the address itself instead of handing it to
			// another app.
			return (false);

		}

	}
	private class StreamVideo extends AsyncTask<Void, Void, Void> {
		  
		 @Override
		 protected void onPreExecute() {
			    super.onPreExecute();
				pDialog = new ProgressDialog(Streaming.this);
				pDialog.setTitle("Colombiamoda en Vivo");
				pDialog.setMessage("Cargando...");
				pDialog.setIndeterminate(false);
			
				pDialog.show();
				
		 }
		@Override
		protected Void doInBackground(Void... params) {
		  	    return null;
		}

		 
		@Override
        protected void onPostExecute(Void args) {
        }
	}
}
