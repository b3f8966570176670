/*
 * Shows the runway schedule. onCreate opens a progress dialog, turns the device display language
 * into a numeric code, wires two navigation buttons and passes five text views to Destacados. Each
 * onResume redraws any items already held, then starts a worker thread that downloads the schedule
 * for that code, scans the raw text for quoted keys and refills itens. LoadViews then posts to the
 * main looper to rebuild one row per item and dismiss the dialog. itens is written on the worker
 * thread and read on the main thread.
 */
package com.velrivik.colombiamoda;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class Pasarelas extends BaseActivity {
	/**
	 * Copy-on-write, so LoadViews can iterate on the main thread while the worker thread clears
	 * and appends without a ConcurrentModificationException.
	 */
	List<PasarelasItemDescriptor> itens = new CopyOnWriteArrayList<PasarelasItemDescriptor>(); 
	
	String Lang;
	LinearLayout PasarelasList;
	Context context;
	ProgressDialog pDialog;
	public static PasarelasItemDescriptor activePasarela = null;
	/**
	 * One parsed schedule record; a field whose key is absent stays null. name and date pass
	 * through CambiarCaracteres, while time and outstanding keep the raw text.
	 */
	public class PasarelasItemDescriptor{
		String id_runway;
		String name;
		String date;
		String time;
		String outstanding;
	}
	@Override
    public void onStop() {
	    super.onStop();
	    // Leaving the screen closes the dialog and ends the activity, so coming back always means
	    // a new instance and a new onCreate.
	    pDialog.dismiss();
	    finish();
	}
	@Override
	public void onPreExecute(){
		super.onPreExecute();
		pDialog = new ProgressDialog(this);
		pDialog.setTitle("Colombiamoda");
		pDialog.setMessage(getString(R.string.msgCarga)+"...");
		pDialog.setIndeterminate(false);
	
		pDialog.show();
		
	}
	@Override
	 protected void onCreate(Bundle savedInstanceState) {

		 super.onCreate(savedInstanceState);

		 setContentView(R.layout.activity_pasarelas);
		 Setup(findViewById(R.id.contentPasarelas),"schedule");
		 onPreExecute();
		 SendAnalitics.sendAnalitycs(this, "Colombiamoda", getString(R.string.TextAnalyticsRunways));
		 // getDisplayLanguage names the language in the device's own language, so a Spanish device
		 // gives "español". Any other name falls to code "2".
		 Lang = Locale.getDefault().getDisplayLanguage();
		 if(Lang.equals("English")){
			 Lang = "2";
		 }
		 else if(Lang.equals("español")){
			 Lang = "1";
		 }else{
			 Lang = "2";
		 }
		 PasarelasList = (LinearLayout) content.findViewById(R.id.pasarelasScroll).findViewById(R.id.pasarelasList);

	     View buttonPasarelas = content.findViewById(R.id.buttonPasarelas);
	     buttonPasarelas.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent in=new Intent(Pasarelas.this, Pasarelas.class);
					startActivity(in);
				}
		 });
	     View buttonPab = content.findViewById(R.id.buttonPab);
	     buttonPab .setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent in=new Intent(Pasarelas .this, PabellonCon.class);
					startActivity(in);
				}
		 });
	     TextView  Fav1Text1 = (TextView) content.findViewById(R.id.Fav1Text1);
	     TextView  Fav1Text2 = (TextView) content.findViewById(R.id.Fav1Text2);
	     TextView  Fav2Text1 = (TextView) content.findViewById(R.id.Fav2Text1);
	     TextView  Fav2Text2 = (TextView) content.findViewById(R.id.Fav2Text2);
	     TextView  Fav2Text3 = (TextView) content.findViewById(R.id.Fav2Text3);
	     Destacados ds = new Destacados();
	     ds.Cargar(Lang,Fav1Text1,Fav1Text2,Fav2Text1,Fav2Text2,Fav2Text3,getString(R.string.Day));
	     

	 }
	 @Override
	  public void onResume() {
	    super.onResume();
	    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	    // Shows the list from an earlier load at once while the new download runs.
	    if(itens.size() > 0){
		    LoadViews();
	    }
	    // LoadViews inflates rows with this context, so it is set before the worker thread can
	    // reach LoadViews.
	    context = this;
	    
	    
	    Thread loadData = new Thread() {
	        public void run() {
	           try {
	        	   URL u = new URL("http://schedule.example/api/programacion.php?seccion=1&lang="+Lang);
	               HttpURLConnection c = (HttpURLConnection)u.openConnection();
	               c.connect();
	               InputStream is = c.getInputStream();
	               BufferedReader r = new BufferedReader(new InputStreamReader(is));
	               StringBuilder total = new StringBuilder();
	               for (String line; (line = r.readLine()) != null; ) {
	                   total.append(line);
	               }
	               r.close();
	               String data = total.toString();
	               // A response of 50 characters or fewer counts as empty: the old itens stay and
	               // only the dialog is dismissed.
	               if(data.length() > 50){
	            	   itens.clear();
	            	   Functions sc =  new Functions();
	            	   int index = 0;
	            	   while((index =  StringHelper.findIndexSubString(data, "\"id_runway\":", index,1)) >=0){
	            		   int endIndex;
	            		   // "\"id_runway\":" is 12 characters, so adding 13 also skips the
	            		   // value's opening quote. For "id_runway":"7", the substring up to the
	            		   // next quote-comma is 7.
	            		   index+=13;
	            		   endIndex = StringHelper.findIndexSubString(data, "\",", index,1);
	            		   // A record with no closing quote-comma ends the scan. Records already
	            		   // added are still shown by LoadViews.
	            		   if(endIndex<0){break;}
	            		   
	            		   PasarelasItemDescriptor ni = new PasarelasItemDescriptor();
	            		   ni.id_runway=data.substring(index, endIndex);
	            		   index=endIndex+1;
	            		   // Keys are looked for up to the end of this record only. A missing key
	            		   // leaves that field null, and the next search resumes just after the
	            		   // previous value.
	            		   int fin = StringHelper.findIndexSubString(data, "\"}", index,1);
	            		   index = StringHelper.findIndexSubString(data, "\"name\":", index,1,fin);
	            		   if(index<0){index=endIndex+1;}
	            		   else{
	            			   // The key is 7 characters, so 8 lands past the value's opening
	            			   // quote. The date and time branches use the same offset.
	            			   index+=8;
		            		   endIndex = StringHelper.findIndexSubString(data, "\",", index,1);
		            		   if(endIndex<0){break;}
		            		   ni.name=sc.CambiarCaracteres(data.substring(index, endIndex));
		            		   index=endIndex+1;
	            		   }
		            	   index = StringHelper.findIndexSubString(data, "\"date\":", index,1,fin);
	            		   if(index<0){index=endIndex+1;}
	            		   else{
	            			   index+=8;
		            		   endIndex = StringHelper.findIndexSubString(data, "\",", index,1);
		            		   if(endIndex<0){break;}
		            		   ni.date=sc.CambiarCaracteres(data.substring(index, endIndex));
		            		   index=endIndex+1;
	            		   }
	            		   index = StringHelper.findIndexSubString(data, "\"time\":", index,1,fin);
	            		   if(index<0){index=endIndex+1;}
	            		   else{
	            			   index+=8;
		            		   endIndex = StringHelper.findIndexSubString(data, "\",", index,1);
		            		   if(endIndex<0){break;}
		            		   ni.time=data.substring(index, endIndex);
		            		   index=endIndex+1;
	            		   }
	            		   index = StringHelper.findIndexSubString(data, "\"outstanding\":", index,1,fin);
	            		   if(index<0){index=endIndex+1;}
	            		   else{
	            			   // The key is 14 characters, so 15 skips the opening quote. This
	            			   // last field of a record ends at the closing "\"}" rather than at a
	            			   // quote-comma.
	            			   index+=15;
	            			   endIndex = StringHelper.findIndexSubString(data, "\"}", index,1);
	            			   if(endIndex<0){break;}
	            			   ni.outstanding=data.substring(index, endIndex);
	            			   index=endIndex+1;
	            		   }
	            		   itens.add(ni);
	            	   }
	            	   LoadViews();
	            	   return;
	               }
	            	   pDialog.dismiss();
	           }
		        catch(IOException e)
		        {
		             e.printStackTrace();
		             // A network or read error keeps the previous itens and only closes the
		             // dialog.
		             pDialog.dismiss();
		        }
	      }
	    };
	    loadData.start();
	 }
	 void LoadViews(){
		 // Views may only be changed on the main thread, and the download thread calls this.
		 Handler h = new Handler(Looper.getMainLooper());
		 h.post(new Runnable() {
	    	    @Override
	    	    public void run() {
	    	    	// Clearing first stops a repeat call, such as the early redraw in onResume
	    	    	// followed by the download result, from showing rows twice.
	    	    	PasarelasList.removeAllViews();
	    	    	 LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	    	 for(PasarelasItemDescriptor i : itens){
	    	    		 // With a non-null root, inflate attaches the row to the new
	    	    		 // RelativeLayout and returns that RelativeLayout, which is what gets
	    	    		 // added to the list.
	    	    		 View v = inflater.inflate(R.layout.pasarelas_iten, new RelativeLayout(context));
	    	    		 TextView tex = (TextView)v.findViewById(R.id.PasarelasTtitle);
	    	    		 tex.setText(i.name);
	    	    		 TextView tex1 = (TextView)v.findViewById(R.id.PasarelasDate);
	    	    		 tex1.setText(i.date+"   "+i.time);
	    	    		 PasarelasList.addView(v);
	    	    	 }
	    	    	 pDialog.dismiss();
	    	    }
	    	});
	 }
}
