/*
 * Shows a detail screen for one exhibitor, read from the static Commerce.activeCommerce, by
 * filling two LinearLayouts: one with web-address rows whose buttons open a browser, and one with
 * label/value rows for the exhibitor's fields. All the work happens in onCreate. It opens the
 * progress dialog through onPreExecute, reads the "letra" extra that is handed back to Commerce on
 * back press, logs an analytics event, builds the rows and then dismisses the dialog. onStop
 * finishes the activity, so once the screen is left it has to be launched again.
 */
package com.velrivik.colombiamoda;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrivik.colombiamoda.util.SendAnalitics;

public class CommerceItem extends BaseActivity {
	/**
	 * Letter received in the "letra" extra. It is only kept so the back button can pass it back to
	 * Commerce.
	 */
	String Letra ;
	Context context;
	   LinearLayout CommerceList ;
	   LinearLayout CommerceListPag ;

	   /**
	    * Created in onPreExecute and dismissed at the end of onCreate, so onPreExecute must run
	    * before that dismiss or pDialog is still null.
	    */
	   ProgressDialog pDialog;

	   @Override
		public void onStop() {
			// Finishing on every stop means the activity is destroyed whenever it is no longer
			// visible, and it is never resumed from the back stack.
			super.onStop();
	        finish();
		}
	   
	   @Override
		public void onPreExecute() {
		   super.onPreExecute();
		   pDialog = new ProgressDialog(CommerceItem.this);
		   pDialog.setTitle("Colombiamoda");
		   pDialog.setMessage(getString(R.string.msgCarga) + "...");
		   pDialog.setIndeterminate(false);
		   pDialog.show();
		}
	   

	    /** Called when the activity is first created. */
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_commerce_iten);
	         // Setup and every findViewById below search inside content, so it must be assigned
	         // first.
	         content = findViewById(R.id.contentCommerceItem);
	        Setup(content,"exhibitors");
	        onPreExecute();

			Bundle extras = getIntent().getExtras();
			// The launching intent must carry extras. Otherwise getExtras returns null and this
			// line throws.
			Letra=extras.getString("letra");

	        View CommerceScroll=content.findViewById(R.id.commerceScroll);
	        CommerceList = (LinearLayout)CommerceScroll.findViewById(R.id.commerceList);
	        View CommerceScrollPag=content.findViewById(R.id.commerceScrollPag);
	        CommerceListPag = (LinearLayout)CommerceScrollPag.findViewById(R.id.commerceListPag);
			context=this;
		    
		    
		    
		    View backButton=content.findViewById(R.id.backButton);
		    // The listener is attached to the inner click area found inside the back button view,
		    // not to the outer view.
		    backButton=backButton.findViewById(R.id.backButtomClickArea);
		    backButton.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// Starts a new Commerce screen with the same letter it arrived with, then
					// finishes this one.
					Intent in = new Intent(CommerceItem.this, Commerce.class); in.putExtra("letra",Letra);
	    			startActivity(in);
	    			finish();
				}
			});
			// The exhibitor must have been stored in Commerce.activeCommerce before this activity
			// starts. If it is null, the analytics call below throws.
			final Commerce.CommerceItemDescriptor d=Commerce.activeCommerce;

			SendAnalitics.sendAnalitycs(CommerceItem.this,"Colombiamoda" ,getString(R.string.TextAnalyticsExhibitors)+": "+d.nombre_empresa);
			
			// Both containers are cleared before the rows are added.
			CommerceListPag.removeAllViews();
			CommerceList.removeAllViews();  
		    
			final LayoutInflater inflater = (LayoutInflater) context.getSystemService
		      (Context.LAYOUT_INFLATER_SERVICE);
			

			// Addresses of five characters or fewer are treated as absent and get no row. For
			// example, "ab.co" (length 5) is skipped and "abc.co" (length 6) is shown.
			if(d.pagina_web.length()>5){
			 boolean severalPages = false;
				    // Scans one character at a time for a ';' and stops at the first one. The flag
				    // decides between one row for the whole string and split rows.
				    for (int i = 0; i < d.pagina_web.length(); i++) {
				        if (d.pagina_web.substring(i , i + 1).equals(";")) {
				            severalPages = true;
				            break;
				        }
				    }

				    if (severalPages == false) {
				    	  // With a non-null root, inflate attaches the row to the new
				    	  // RelativeLayout and returns that wrapper. The wrapper, holding the row,
				    	  // is what gets added to CommerceListPag.
				    	  View fb1 = inflater.inflate(R.layout.commerce_iten_pag, new RelativeLayout(context));
					        TextView tex1 = (TextView) fb1.findViewById(R.id.textPagWebCommerce);
					        tex1.setText(d.pagina_web);
					        
					        View buttonPag1 =fb1.findViewById(R.id.buttonPagWebCommerce);
					        
					        buttonPag1.setOnClickListener(new View.OnClickListener() {
								
								public void onClick(View f) {
									
								   Intent intent = new Intent(Intent.ACTION_VIEW);
								   intent.setData(Uri.parse("http://"+d.pagina_web));
								   startActivity(intent);
									
								}
							});
					        
					        CommerceListPag.addView(fb1);
					        
					        
				    }else{
				    	// Only the first two pieces are ever shown. "a.com;b.com;c.com" splits
				    	// into three, but c.com gets no row. A leading ';' makes the first piece
				    	// an empty string.
				    	final String  pag_web[] =d.pagina_web.split(";");    	
					        
					        
				        
					        View fb1 = inflater.inflate(R.layout.commerce_iten_pag, new RelativeLayout(context));
					        TextView tex1 = (TextView) fb1.findViewById(R.id.textPagWebCommerce);
					        tex1.setText(pag_web[0]);
					        
					        View buttonPag1 =fb1.findViewById(R.id.buttonPagWebCommerce);
					        
					        buttonPag1.setOnClickListener(new View.OnClickListener() {
								
								// The parameter shadows the outer fb1 but is unused. The handler
								// reads the captured final array instead.
								public void onClick(final View fb1) {
									Intent intent = new Intent(Intent.ACTION_VIEW);
								    // Each button opens its own piece of the split string, index 0
								    // here and index 1 for the second row.
								    intent.setData(Uri.parse("http://"+pag_web[0]));
								    
								    startActivity(intent);
								    
								}
							});
					        
					        CommerceListPag.addView(fb1);
					        
					        
					        // a trailing ';' leaves only one address after split
					        if (pag_web.length > 1) {
					        View fb2 = inflater.inflate(R.layout.commerce_iten_pag, new RelativeLayout(context));
					        TextView tex2 = (TextView) fb2.findViewById(R.id.textPagWebCommerce);
					        tex2.setText(pag_web[1]);
					        
					        View buttonPag2 =fb2.findViewById(R.id.buttonPagWebCommerce);
					        
					        buttonPag2.setOnClickListener(new View.OnClickListener() {
								
								public void onClick(final View f2) {
									
									Intent intent = new Intent(Intent.ACTION_VIEW);
								    intent.setData(Uri.parse("http://"+pag_web[1]));
								    
								    startActivity(intent);
									
								}
							});
					        
					        CommerceListPag.addView(fb2);
					        }
				    	
				    }
			}
			
			
			
        
			// The company name goes into a fixed header view rather than into the data list.
			TextView ExpositorCommerceItem = (TextView)content.findViewById(R.id.NomExpCommerceItem);
			ExpositorCommerceItem.setText(d.nombre_empresa);
			
		
		    
		     // Each data row follows the same pattern: inflate commerce_dato, put a localized
		     // label in DatoTitleCommerce and the exhibitor's value in DatoCommerce, then append
		     // it. Rows appear in the order they are added here.
		     View f = inflater.inflate(R.layout.commerce_dato, new RelativeLayout(context));
		        TextView tex1 = (TextView) f.findViewById(R.id.DatoTitleCommerce);
		        tex1.setText(getString(R.string.DatoCommerceNit));
		        TextView tex2 = (TextView) f.findViewById(R.id.DatoCommerce);
		        tex2.setText(d.nit);
		        
		        
		        CommerceList.addView(f);
		        
		        
		        View f3 = inflater.inflate(R.layout.commerce_dato, new RelativeLayout(context));
		        TextView tex5 = (TextView) f3.findViewById(R.id.DatoTitleCommerce);
		        tex5.setText(getString(R.string.DatoCommerceTelefono1));
		        TextView tex6 = (TextView) f3.findViewById(R.id.DatoCommerce);
		        tex6.setText(d.telefono1);
		        
		        CommerceList.addView(f3);
		        
		        
		        
		        View f5 = inflater.inflate(R.layout.commerce_dato, new RelativeLayout(context));
		        TextView tex9 = (TextView) f5.findViewById(R.id.DatoTitleCommerce);
		        tex9.setText(getString(R.string.DatoCommerceEmail));
		        TextView tex10 = (TextView) f5.findViewById(R.id.DatoCommerce);
		        tex10.setText(d.email);
		        
		        CommerceList.addView(f5);
		        
		        View f6 = inflater.inflate(R.layout.commerce_dato, new RelativeLayout(context));
		        TextView tex11 = (TextView) f6.findViewById(R.id.DatoTitleCommerce);
		        tex11.setText(getString(R.string.DatoCommerceDireccion));
		        TextView tex12 = (TextView) f6.findViewById(R.id.DatoCommerce);
		        tex12.setText(d.direccion);
		        
		        CommerceList.addView(f6);
		        
		        View f7 = inflater.inflate(R.layout.commerce_dato, new RelativeLayout(context));
		        TextView tex13 = (TextView) f7.findViewById(R.id.DatoTitleCommerce);
		        tex13.setText(getString(R.string.DatoCommerceCiudad));
		        TextView tex14 = (TextView) f7.findViewById(R.id.DatoCommerce);
		        tex14.setText(d.ciudad);
		        
		        CommerceList.addView(f7);
		        
		        View f8 = inflater.inflate(R.layout.commerce_dato, new RelativeLayout(context));
		        TextView tex15 = (TextView) f8.findViewById(R.id.DatoTitleCommerce);
		        tex15.setText(getString(R.string.DatoCommerceDepartamento));
		        TextView tex16 = (TextView) f8.findViewById(R.id.DatoCommerce);
		        tex16.setText(d.departamento);
		        
		        CommerceList.addView(f8);
		        
		        View f9 = inflater.inflate(R.layout.commerce_dato, new RelativeLayout(context));
		        TextView tex17 = (TextView) f9.findViewById(R.id.DatoTitleCommerce);
		        tex17.setText(getString(R.string.DatoCommercePais));
		        TextView tex18 = (TextView) f9.findViewById(R.id.DatoCommerce);
		        tex18.setText(d.pais);
		        
		        CommerceList.addView(f9);
		        
		        View f10 = inflater.inflate(R.layout.commerce_dato, new RelativeLayout(context));
		        TextView tex19 = (TextView) f10.findViewById(R.id.DatoTitleCommerce);
		        tex19.setText(getString(R.string.DatoCommerceNombreContacto));
		        TextView tex20 = (TextView) f10.findViewById(R.id.DatoCommerce);
		        // First and last contact names are joined with a space. If either is null, Java
		        // string concatenation shows the word "null" in its place.
		        tex20.setText(d.nombre_contacto+" "+d.apellido_contacto);
		       
		        
		        CommerceList.addView(f10);
		        
		        View f12 = inflater.inflate(R.layout.commerce_dato, new RelativeLayout(context));
		        TextView tex23 = (TextView) f12.findViewById(R.id.DatoTitleCommerce);
		        tex23.setText(getString(R.string.DatoCommerceEmailContacto));
		        TextView tex24 = (TextView) f12.findViewById(R.id.DatoCommerce);
		        tex24.setText(d.email_contacto);
		        
		     
		        CommerceList.addView(f12);
		        
		        View f13 = inflater.inflate(R.layout.commerce_dato, new RelativeLayout(context));
		        TextView tex25 = (TextView) f13.findViewById(R.id.DatoTitleCommerce);
		        tex25.setText(getString(R.string.DatoCommerceNumeroStand));
		        TextView tex26 = (TextView) f13.findViewById(R.id.DatoCommerce);
		        // The stand number is passed to setText as read from the descriptor field.
		        tex26.setText(d.nro_stand);
		        
		        CommerceList.addView(f13);
		        
		        View f14 = inflater.inflate(R.layout.commerce_dato, new RelativeLayout(context));
		        TextView tex27 = (TextView) f14.findViewById(R.id.DatoTitleCommerce);
		        tex27.setText(getString(R.string.DatoCommercePabellon));
		        TextView tex28 = (TextView) f14.findViewById(R.id.DatoCommerce);
		        tex28.setText(d.pabellon);
		        
		        CommerceList.addView(f14);
		        
		      
		        View f16 = inflater.inflate(R.layout.commerce_dato, new RelativeLayout(context));
		        TextView tex31 = (TextView) f16.findViewById(R.id.DatoTitleCommerce);
		        tex31.setText(getString(R.string.DatoCommerceSector));
		        TextView tex32 = (TextView) f16.findViewById(R.id.DatoCommerce);
		        tex32.setText(d.sector);
		        
		        CommerceList.addView(f16);
		        
		        View f17 = inflater.inflate(R.layout.commerce_dato, new RelativeLayout(context));
		        TextView tex33 = (TextView) f17.findViewById(R.id.DatoTitleCommerce);
		        tex33.setText(getString(R.string.DatoCommerceCategoria));
		        TextView tex34 = (TextView) f17.findViewById(R.id.DatoCommerce);
		        tex34.setText(d.categoria);
		        
		        
		        CommerceList.addView(f17);
		        
		        
		        View f18 = inflater.inflate(R.layout.commerce_dato, new RelativeLayout(context));
		        TextView tex35 = (TextView) f18.findViewById(R.id.DatoTitleCommerce);
		        tex35.setText(getString(R.string.DatoCommerceProducto));
		        TextView tex36 = (TextView) f18.findViewById(R.id.DatoCommerce);
		        // The product row is the last one added, so it appears at the bottom of
		        // CommerceList.
		        tex36.setText(d.producto);
		        
		        
		        CommerceList.addView(f18);
		       
	        
		        // Closes the dialog opened at the start of onCreate. If any step above throws,
		        // this line is not reached and the dialog stays open.
		        pDialog.dismiss();

	    }
	
}
