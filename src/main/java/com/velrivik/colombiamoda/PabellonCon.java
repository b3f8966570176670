/*
 * Shows a list of entries with day, thematic, time and date fetched over HTTP, together with two
 * navigation buttons and five highlight text views. onCreate shows the progress dialog, picks the
 * language code, wires the buttons and hands the highlight views to Destacados. Each onResume
 * downloads the list on a worker thread, scans the JSON text into PabellonItemDescriptor objects
 * in itens and calls LoadViews, which rebuilds every row on the main thread and dismisses the
 * dialog. There is no paging: the whole list comes from one request, and each load replaces what
 * was shown.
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

public class PabellonCon extends BaseActivity {

	LinearLayout PabellonList;
	
	public static PabellonItemDescriptor activePabellon=null;
	
	/**
	 * Assigned in onResume and used by LoadViews for the inflater and for the row roots.
	 */
	Context context;
	
	ProgressDialog pDialog; 
	
	String Lang;
	
	/**
	 * Written by the loader thread and read by LoadViews on the main thread; the copy-on-write
	 * list lets a rebuild iterate over a snapshot.
	 */
	List<PabellonItemDescriptor> itens=new CopyOnWriteArrayList<PabellonItemDescriptor>();
	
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
		// Called first in onCreate, so pDialog exists before onStop or LoadViews dismiss it.
		pDialog = new ProgressDialog(this);
		pDialog.setTitle("Colombiamoda");
		pDialog.setMessage(getString(R.string.msgCarga)+"...");
		pDialog.setIndeterminate(false);
		pDialog.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pabellon);
		Setup(findViewById(R.id.contentPabellon),"knowledge");
		
		onPreExecute();
		
		SendAnalitics.sendAnalitycs(this, "Colombiamoda", getString(R.string.TextAnalyticsKnowledge));
		
		Lang=Locale.getDefault().getDisplayLanguage();
		
	   	// Same mapping as the news screen: "English" gives "2", "español" gives "1", and any other
	   	// language gives "2".
	   	if (Lang.equals("English"))
   			Lang="2";
   		else if(Lang.equals("español"))
   			Lang="1";
   		else
   			Lang="2";
		
   		PabellonList=(LinearLayout) content.findViewById(R.id.pabellonScroll).findViewById(R.id.pabellonList);
   		
   		View buttonPasarelas=content.findViewById(R.id.buttonPasarelas);
   		buttonPasarelas.setOnClickListener(new View.OnClickListener() {
   			public void onClick(View v) {
   				Intent in=new Intent(PabellonCon.this,Pasarelas.class);
   				startActivity(in);
   			}
   		});
   		
   		View buttonPab=content.findViewById(R.id.buttonPab);
   		buttonPab.setOnClickListener(new View.OnClickListener() {
   			public void onClick(View v) {
   				// Starts a fresh instance of this same screen; once the current one is covered,
   				// onStop finishes it.
   				Intent in=new Intent(PabellonCon.this,PabellonCon.class);
   				startActivity(in);
   			}
   		});
   		
   		final TextView Fav1Text1= (TextView) content.findViewById(R.id.Fav1Text1);

		final TextView Fav1Text2= (TextView) content.findViewById(R.id.Fav1Text2);

		final TextView Fav2Text1= (TextView) content.findViewById(R.id.Fav2Text1);

		final TextView Fav2Text2= (TextView) content.findViewById(R.id.Fav2Text2);

		final TextView Fav2Text3= (TextView) content.findViewById(R.id.Fav2Text3);
		Destacados ds=new Destacados();
		// The five highlight text views, the language code and the localized Day label are handed
		// to Destacados.Cargar.
		ds.Cargar(Lang,Fav1Text1, Fav1Text2, Fav2Text1, Fav2Text2, Fav2Text3, getString(R.string.Day));		
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		
		// Rows from an earlier load are redrawn first; the posted rebuild runs after onResume
		// returns, when context is already set.
		if(itens.size()>0)
			LoadViews();
		
		context=this;
		
		Thread loadData=new Thread(){
			public void run() {
				try {
			    	URL u=new URL("http://content.example/api/programacion.php?seccion=2&lang="+Lang);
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
					
					
					// A body of 50 characters or fewer is taken as no data, so itens keeps its
					// previous entries.
					if(data.length()>50){
						itens.clear();
						
						Functions sc=new Functions();
						
						int index=0;
						
						// Scan the JSON text field by field; a missing optional field is skipped
						while(true){
							index=StringHelper.findIndexSubString(data, "\"id_pavilion\":", index, 1);
							
							// LoadViews is the normal exit and dismisses the dialog itself, so the
							// dismiss after the loop runs only for short bodies.
							if(index<0){
								LoadViews();
								return;
							}
							
							// The 15 is the 14-character key plus the value's opening quote. Every
							// key below uses the same rule of key length plus one, for example 6 +
							// 1 for day.
							index+=15;
							int endIndex=StringHelper.findIndexSubString(data, "\",", index, 1);
							
							PabellonItemDescriptor ni= new PabellonItemDescriptor();
							
							ni.id_pavilion=data.substring(index, endIndex);
									
							
							endIndex++;
							index=endIndex;
							// Each later key is optional and is looked for up to the end of this
							// object only. When one is missing, the search for the next key
							// continues from the end of the last value read.
							int fin=StringHelper.findIndexSubString(data, "\"}", index, 1);
							// The first bound is the end of this object, so a key missing here is
							// not picked up from the next entry.
							index=StringHelper.findIndexSubString(data, "\"day\":", index, 1, fin);
							
							if(index<0)
								index=endIndex;
							else{
								index+=7;
								endIndex=StringHelper.findIndexSubString(data, "\",", index, 1);
								
								ni.day=sc.CambiarCaracteres(data.substring(index, endIndex));
								
								endIndex++;
								index=endIndex;
							}
							
							index=StringHelper.findIndexSubString(data, "\"thematic\":", index, 1, fin);
							
							if(index<0)
								index=endIndex;
							else{
								index+=12;
								endIndex=StringHelper.findIndexSubString(data, "\",", index, 1);
								
								ni.thematic=sc.CambiarCaracteres(data.substring(index, endIndex));
								
								endIndex++;
								index=endIndex;
							}
							
							index=StringHelper.findIndexSubString(data, "\"time\":", index, 1, fin);
							
							if(index<0)
								index=endIndex;
							else{
								index+=8;
								endIndex=StringHelper.findIndexSubString(data, "\",", index, 1);
								
								ni.time=data.substring(index, endIndex);
								
								endIndex++;
								index=endIndex;
							}

							index=StringHelper.findIndexSubString(data, "\"date\":", index, 1, fin);
							
							if(index<0)
								index=endIndex;
							else{
								index+=8;
								endIndex=StringHelper.findIndexSubString(data, "\",", index, 1);
								
								ni.date=sc.CambiarCaracteres(data.substring(index, endIndex));
								
								endIndex++;
								index=endIndex;
							}

							index=StringHelper.findIndexSubString(data, "\"outstanding\":", index, 1, fin);
							
							if(index<0)
								index=endIndex;
							else{
								index+=15;
								// outstanding is the object's last field, so its value ends at a
								// quote followed by a closing brace.
								endIndex=StringHelper.findIndexSubString(data, "\"}", index, 1);
								
								ni.outstanding=data.substring(index, endIndex);
								
								endIndex++;
								index=endIndex;
							}
							
							// Added even when optional keys are missing, leaving those fields
							// null.
							itens.add(ni);
						}
										
					}
					
					pDialog.dismiss();
				} catch (IOException e) {
					e.printStackTrace();
					pDialog.dismiss();
				} catch (IndexOutOfBoundsException e) {
					// A value with no closing delimiter gives a negative end index, and substring
					// then throws; the entries parsed before it are still shown.
					e.printStackTrace();
					LoadViews();
				}
		    }
		};
		
		loadData.start();
	}
	
	void LoadViews(){
		Handler h=new Handler(Looper.getMainLooper());
		h.post(new Runnable() {
			@Override
			public void run() {
				// Each load replaces the whole list, so the old rows are removed before
				// rebuilding.
				PabellonList.removeAllViews();
				
				try
				{
					LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					
					for(final PabellonItemDescriptor i:itens){
						
						// With a root given, inflate attaches the row to the new RelativeLayout
						// and returns that wrapper, which is what gets added to the list.
						final View v=inflater.inflate(R.layout.pabellon_iten, new RelativeLayout(context));
						
						final TextView tex=(TextView) v.findViewById(R.id.PabellonTtitle);
						tex.setText(i.thematic);
						
						final TextView tex1=(TextView) v.findViewById(R.id.PabellonDate);
						// Date and time share one line with three spaces between them; the next
						// line is the Day label, a colon and the day value.
						tex1.setText(i.date+"   "+i.time);
						
						final TextView tex2=(TextView) v.findViewById(R.id.PabellonDateDia);
						tex2.setText(getString(R.string.Day)+": "+i.day);
						
						PabellonList.addView(v);
						
					};
				}catch(Exception e){
					// A failure part-way keeps the rows built so far and still reaches the dismiss
					// below.
					e.printStackTrace();
				}
			
				pDialog.dismiss();
			}
		});
	}
	
	/**
	 * Holder for one parsed entry. day, thematic and date pass through CambiarCaracteres, while
	 * id_pavilion, time and outstanding are kept as they appear. It is not static, so each
	 * instance belongs to the activity that created it.
	 */
	public class PabellonItemDescriptor {
		String id_pavilion;
		String day;
		String thematic;
		String time;
		String date;
		String outstanding;
	}
	
}
