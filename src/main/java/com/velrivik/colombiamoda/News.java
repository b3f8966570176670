/*
 * Shows a paged list of news items fetched over HTTP and lets the user open one. Each onResume
 * downloads page 1 on a worker thread, scans the JSON text into NewItemDescriptor objects in itens
 * and calls LoadViews, which posts the row building to the main thread. A touch on the scroll view
 * while its bottom is in view raises Page and calls Recargar, whose rows are appended below the
 * current ones. The load flag is set before each request and cleared by LoadViews or a failed
 * Recargar, so touches start one page load at a time. The progress dialog made in onCreate stays
 * up until a load ends and is dismissed again in onStop.
 */
package com.velrivik.colombiamoda;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velrivik.colombiamoda.util.SendAnalitics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class News extends BaseActivity {

	LinearLayout newsList;
	/**
	 * Set to the tapped item just before NewItem is started; being static, the item reaches the
	 * next screen without going through the Intent.
	 */
	public static NewItemDescriptor activeNew=null;
	
	
	/**
	 * Assigned in onResume and used by LoadViews for the inflater and for the row roots.
	 */
	Context context;
	
	/**
	 * Created and shown by onPreExecute during onCreate, then dismissed by onStop and by each load
	 * path.
	 */
	ProgressDialog pDialog; 
	
	/**
	 * True while a page request is in flight, page 1 included, so repeated touch events at the
	 * bottom start only one load. LoadViews resets it.
	 */
	boolean load=false;
	
	/**
	 * Language code sent as the lang query parameter, either "1" or "2", chosen once in onCreate.
	 */
	String Lang;
	
	/**
	 * Page number used by the next Recargar request: onResume sets it to 1, a bottom touch raises
	 * it and a failed Recargar lowers it back.
	 */
	int Page=1;
	
	/**
	 * Filled by the loader threads and read on the main thread; a copy-on-write list, so LoadViews
	 * iterates a snapshot while a loader clears and refills it.
	 */
	List<NewItemDescriptor> itens=new CopyOnWriteArrayList<NewItemDescriptor>();
	
	@Override
	public void onStop()
	{
		super.onStop();
		
		pDialog.dismiss();
		// Finishing here means the screen is built again from onCreate the next time it is opened.
		finish();
	}
	
	@Override
	public void onPreExecute() {
		super.onPreExecute();
		// onCreate calls this before the list or any loader is set up, so pDialog exists by the
		// time onStop or LoadViews dismiss it.
		pDialog = new ProgressDialog(this);
		pDialog.setTitle("Colombiamoda");
		pDialog.setMessage(getString(R.string.msgCarga)+"...");
		pDialog.setIndeterminate(false);
		pDialog.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		Setup(findViewById(R.id.contentNews),"news");
		
		onPreExecute();
		
		SendAnalitics.sendAnalitycs(this, "Colombiamoda", getString(R.string.TextAnalyticsNews));
		
   		// getDisplayLanguage names the language in the default locale, so an English device gives
   		// "English" and a Spanish one "español"; every other language falls back to "2", the same
   		// code as English.
   		Lang=Locale.getDefault().getDisplayLanguage();
		
	   	if (Lang.equals("English"))
   			Lang="2";
   		else if(Lang.equals("español"))
   			Lang="1";
   		else
   			Lang="2";
	   	
	   	newsList=(LinearLayout) content.findViewById(R.id.newsScroll).findViewById(R.id.newsList);
	   	
	   	final ScrollView scroll=(ScrollView) findViewById(R.id.newsScroll);
      	scroll.setOnTouchListener(new View.OnTouchListener()
	   	{
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				LinearLayout linearLayout=(LinearLayout) findViewById(R.id.newsList);
				// True when the bottom of the list is in view: with a list 2000 px tall, a scroll
				// view 800 px high and scrollY at 1200, 2000 <= 1200 + 800, so the next page is
				// requested.
				if(linearLayout.getMeasuredHeight() <= scroll.getScrollY()+ scroll.getHeight())
			    {
					if(!load){
						load=true;
						Page++;
						Recargar();
					}
			    }
				
				// Returning false leaves the event to the ScrollView, so it still scrolls.
				return false;
			}
	   		
	   	});
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		
		// Page 1 replaces the rows on screen, so paging starts over from it.
		Page=1;
		load=true;
		// Rows from the previous load are redrawn at once; the Runnable that LoadViews posts runs
		// only after onResume returns, by which point context below has been set.
		if(itens.size()>0)
			LoadViews();
		
		context=this;
		
		Thread loadData=new Thread(){
			public void run() {
				try {
			    	URL u=new URL("http://content.example/api/newslist.php?page=1&lang="+Lang);
			    	HttpURLConnection c=(HttpURLConnection) u.openConnection();
			    	c.connect();
			    	InputStream is=c.getInputStream();
			    	
			    	BufferedReader r=new BufferedReader(new InputStreamReader(is));
					StringBuilder total=new StringBuilder();
					String line;
					while((line=r.readLine()) !=null){
						total.append(line);
					}
					r.close();
					
					String data=total.toString();
					
					
					// A body of 100 characters or fewer is taken as no data: itens keeps its old
					// contents and only the dialog is dismissed.
					if(data.length()>100){
						itens.clear();
						
						Functions sc=new Functions();
						
						int index=0;
						
						// Scan the JSON text field by field; a missing optional field is skipped
						while(true){
							index=StringHelper.findIndexSubString(data, "\"title\":", index, 1);
							
							// No further title means the list has ended. LoadViews is the normal
							// exit and dismisses the dialog itself, so the dismiss after the loop
							// runs only for short bodies.
							if(index<0){
								LoadViews();
								return;
							}
							
							// The 9 steps over the 8-character key plus one more character, the
							// value's opening quote; the value then ends at the first quote
							// followed by a comma.
							index+=9;
							int endIndex=StringHelper.findIndexSubString(data, "\",", index, 1);
							
							NewItemDescriptor ni= new NewItemDescriptor();
							
							ni.title=sc.CambiarCaracteres(data.substring(index, endIndex));
									
							
							// Stepping past the closing quote makes the next search start after
							// this value. If an optional key is missing from this object, the
							// search for the following key restarts from here.
							endIndex++;
							index=endIndex;
							// The optional keys are looked for up to the end of this object only.
							int fin=StringHelper.findIndexSubString(data, "\"}", index, 1);
							index=StringHelper.findIndexSubString(data, "\"posted\":", index, 1, fin);
							
							if(index<0)
								index=endIndex;
							else{
								// Same rule as the title: the 9-character key plus one.
								index+=10;
								endIndex=StringHelper.findIndexSubString(data, "\",", index, 1);
								
								ni.posted=data.substring(index, endIndex);
								
								endIndex++;
								index=endIndex;
							}
							
							index=StringHelper.findIndexSubString(data, "\"image\":", index, 1, fin);
							
							if(index<0)
								index=endIndex;
							else{
								index+=9;
								endIndex=StringHelper.findIndexSubString(data, "\",", index, 1);
								
								ni.image=sc.CambiarCaracteres(data.substring(index, endIndex));
								
								endIndex++;
								index=endIndex;
							}
							
							index=StringHelper.findIndexSubString(data, "\"ID\":", index, 1, fin);
							
							if(index<0)
								index=endIndex;
							else{
								index+=6;
								// ID is the object's last field, so its value ends at a quote
								// followed by a closing brace rather than a comma; it starts 6
								// past the 5-character key.
								endIndex=StringHelper.findIndexSubString(data, "\"}", index, 1);
								
								ni.id=data.substring(index, endIndex);
								
								endIndex++;
								index=endIndex;
							}
							
							// Each object is added even when optional keys are missing, leaving
							// those fields null.
							itens.add(ni);
						}
										
					}
					
					pDialog.dismiss();
				} catch (IOException e) {
					e.printStackTrace();
					pDialog.dismiss();
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
					LoadViews();
				}
		    }
		};
		
		loadData.start();
	}
	
	public void Recargar()
	{
		// Cleared on the calling thread before the fetch, so itens ends up holding only the new
		// page, which LoadViews appends below the rows already shown.
		itens.clear();
		Thread loadData=new Thread(){
			public void run() {
				try {
			    	// Same request and scan as in onResume, apart from the page number.
			    	URL u=new URL("http://content.example/api/newslist.php?page="+Page+"&lang="+Lang);
			    	HttpURLConnection c=(HttpURLConnection) u.openConnection();
			    	c.connect();
			    	InputStream is=c.getInputStream();
			    	
			    	BufferedReader r=new BufferedReader(new InputStreamReader(is));
					StringBuilder total=new StringBuilder();
					String line;
					while((line=r.readLine()) !=null){
						total.append(line);
					}
					r.close();
					
					String data=total.toString();
					
					
					// A body of 100 characters or fewer adds no rows and does not call LoadViews,
					// so load stays set and bottom touches start no request until onResume resets
					// it.
					if(data.length()>100){
						
						Functions sc=new Functions();
						
						int index=0;
						
						while(true){
							index=StringHelper.findIndexSubString(data, "\"title\":", index, 1);
							
							if(index<0){
								LoadViews();
								return;
							}
							
							index+=9;
							int endIndex=StringHelper.findIndexSubString(data, "\",", index, 1);
							
							NewItemDescriptor ni= new NewItemDescriptor();
							
							ni.title=sc.CambiarCaracteres(data.substring(index, endIndex));
									
							
							endIndex++;
							index=endIndex;
							int fin=StringHelper.findIndexSubString(data, "\"}", index, 1);
							index=StringHelper.findIndexSubString(data, "\"posted\":", index, 1, fin);
							
							if(index<0)
								index=endIndex;
							else{
								index+=10;
								endIndex=StringHelper.findIndexSubString(data, "\",", index, 1);
								
								ni.posted=data.substring(index, endIndex);
								
								endIndex++;
								index=endIndex;
							}
							
							index=StringHelper.findIndexSubString(data, "\"image\":", index, 1, fin);
							
							if(index<0)
								index=endIndex;
							else{
								index+=9;
								endIndex=StringHelper.findIndexSubString(data, "\",", index, 1);
								
								ni.image=sc.CambiarCaracteres(data.substring(index, endIndex));
								
								endIndex++;
								index=endIndex;
							}
							
							index=StringHelper.findIndexSubString(data, "\"ID\":", index, 1, fin);
							
							if(index<0)
								index=endIndex;
							else{
								index+=6;
								endIndex=StringHelper.findIndexSubString(data, "\"}", index, 1);
								
								ni.id=data.substring(index, endIndex);
								
								endIndex++;
								index=endIndex;
							}
							
							itens.add(ni);
						}
					}
					
				} catch (IOException e) {
					e.printStackTrace();
					// The page was not had, so the next drag at the bottom asks for it again.
					Page--;
					load=false;
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
					LoadViews();
				}
		    }
		};
		
		loadData.start(); 
	}
	
	/**
	 * Called from worker threads, so all view work is posted to the main looper. Rows of later pages
	 * are appended, then load is reset and the progress dialog dismissed.
	 */
	void LoadViews(){
		Handler h=new Handler(Looper.getMainLooper());
		h.post(new Runnable() {
			@Override
			public void run() {
				// Page 1 is loaded on each resume and replaces what the list showed.
				if(Page==1)
					newsList.removeAllViews();
				LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
				for(final NewItemDescriptor i:itens){
					
					// Passing a root makes inflate attach the row to that new RelativeLayout and
					// return the root, so v is a wrapper holding one row, and the wrapper is what
					// goes into the list.
					final View v=inflater.inflate(R.layout.news_iten, new RelativeLayout(context));
					
					final TextView tex=(TextView) v.findViewById(R.id.newTtitle);
					tex.setText(i.title);
					
					final TextView tex1=(TextView) v.findViewById(R.id.newTime);
					tex1.setText(i.posted);
					
					final View button=v.findViewById(R.id.buttonNewItem);
					button.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							activeNew=i;
							startActivity(new Intent(News.this, NewItem.class));
							overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
						}
					});
					
					final ImageView imagen=(ImageView) v.findViewById(R.id.newImage);
					DownloadToImageView di=new DownloadToImageView(imagen);
					// Each row starts its own image load with the item's image value.
					di.execute(i.image);
					
					newsList.addView(v);
					
				};
			
				// Clearing load once the rows are added lets the next bottom touch ask for another
				// page.
				load=false;
				pDialog.dismiss();
			}
		});
	}
	
	
	
	/**
	 * Holder for one parsed news object. title and image pass through CambiarCaracteres, while
	 * posted and id are kept exactly as they appear in the text.
	 */
	public static class NewItemDescriptor{
		String id;
		String title;
		String posted;
		String image;
	}
	
}
