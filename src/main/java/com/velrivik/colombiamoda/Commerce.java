/*
 * Lists the exhibitors for one letter. The letter arrives as the "letra" intent extra. In onResume
 * a background thread downloads the exhibitors for that letter and scans the response text for
 * known keys, and LoadViews turns the collected descriptors into tappable rows on the main thread.
 * A progress dialog shown from onCreate is closed when the rows are built, or when the download
 * fails or returns too little text. Tapping a row stores its descriptor in the static
 * activeCommerce and opens CommerceItem; the activity finishes itself in onStop, so coming back
 * creates a new instance.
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
import java.util.concurrent.CopyOnWriteArrayList;

public class Commerce extends BaseActivity {

	/**
	 * Filled by the loader thread and read on the main thread in LoadViews; copy-on-write, so
	 * LoadViews iterates a snapshot while the loader clears and refills it.
	 */
	List<CommerceItemDescriptor> itens;
	/**
	 * Row container inside the commerceScroll view; rows are added to it only by LoadViews.
	 */
	LinearLayout CommerceList;
	/**
	 * Set to this in onResume; the runnable posted by LoadViews uses it for the inflater and for
	 * each row's root layout.
	 */
	Context context;
	/**
	 * Static so the chosen descriptor stays reachable after this activity finishes in onStop; it
	 * is null until a row is tapped.
	 */
	public static CommerceItemDescriptor activeCommerce = null;
	/**
	 * Created by onPreExecute during onCreate, so it exists before onResume starts the loader or
	 * onStop dismisses it.
	 */
	ProgressDialog pDialog;
	/**
	 * Letter from the intent; it is appended unencoded to the request URL and passed on to
	 * CommerceItem.
	 */
	String Letra;

	@Override
	public void onStop() {
		// Finishing here keeps the activity out of the back stack once hidden, so the next launch
		// runs onCreate again, showing a new dialog and reading the letter anew.
		super.onStop();
		pDialog.dismiss();
		finish();
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		pDialog = new ProgressDialog(this);

		pDialog.setTitle("Colombiamoda");
		pDialog.setMessage(getString(R.string.msgCarga) + "...");
		pDialog.setIndeterminate(false);

		pDialog.show();
	}

	/**
	 * Starts with an empty list, so the first onResume skips the early LoadViews and waits for the
	 * download.
	 */
	public Commerce() { // Constructor
		itens = new CopyOnWriteArrayList<CommerceItemDescriptor>();
		Letra = "";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// --Instancie el layout que se usara para esta actividad, nombrelo con el prefijo activity_ para seguir los estandares
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commerce);
		
		//--Ejecute el setup como primera accion
		Setup(findViewById(R.id.contentCommerce),"exhibitors");
		
		onPreExecute();
		// Requires the launching intent to carry extras with a "letra" entry; if getExtras returns
		// null, this line throws.
		Letra = getIntent().getExtras().getString("letra");

		SendAnalitics.sendAnalitycs(this, "Colombiamoda",
				getString(R.string.TextAnalyticsExhibitors));

		CommerceList = (LinearLayout) content
				.findViewById(R.id.commerceScroll).findViewById(R.id.commerceList); // Consigo la scroll view por el id y luego encuentro la lista dentro de ella

		CommerceList.removeAllViews(); // Remuevo todos los elementos de la lista para evitar items repetidos
		// ///Logica del boton volver atras
		View buttonCommerce = content.findViewById(R.id.buttonCommerce);
		buttonCommerce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				CommerceList.removeAllViews();

				Intent in = new Intent(Commerce.this, CommerceAbc.class);

				// With REORDER_TO_FRONT, an existing CommerceAbc in the task is brought forward
				// instead of a new one being stacked; the map button below does the same for Maps.
				in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

				startActivity(in);
			}
		});

		// //Logica del boton maps
		View buttonMap = content.findViewById(R.id.buttonMap);
		buttonMap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				CommerceList.removeAllViews();

				Intent in = new Intent(Commerce.this, Maps.class);
				in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

				startActivity(in);

			}
		});
	}



	@Override
	public void onResume() { // --Funcion sobrecargada del ciclo de vida de la
								// actividad, aqui el programador
		super.onResume();// coloca la logica que se ejecutara despues cada vez que
							// la actividad se muestre
		// --La linea siguiente sobrescribe la animacion por defecto
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

		// When items are already held, they are shown at once while the new download runs, and
		// LoadViews rebuilds the list again after parsing.
		if (itens.size() > 0)
			LoadViews();

		// Assigned before the runnable that LoadViews posts can run: onResume runs on the main
		// thread, so that runnable starts only after this method returns.
		this.context = this;

		// Does the request and the parse off the main thread; it refills itens and ends by calling
		// LoadViews or by dismissing the dialog.
		Thread loadData = new Thread() {
			public void run() {
				// Solicitando Datos
				try {
					URL u = new URL(
							"http://api.example/interactivecontent/colombiamoda/api/jsonexhibitors.php?letter="
									+ Letra);

					HttpURLConnection c = (HttpURLConnection) u.openConnection();
					c.connect();
					InputStream is = c.getInputStream();

					BufferedReader r = new BufferedReader(
							new InputStreamReader(is));
					StringBuilder total = new StringBuilder();
					String line;
					while ((line = r.readLine()) != null) {
						// readLine drops line breaks, so the whole body becomes one string with
						// its lines joined directly, and the parser never relies on newlines.
						total.append(line);
					}
					r.close();

					String data = total.toString();

					// A body of 100 characters or fewer counts as no data: itens keeps its
					// previous contents and only the dialog is dismissed below.
					if (data.length() > 100) {
						itens.clear();
						// One helper instance serves every value that goes through
						// CambiarCaracteres.
						Functions sc = new Functions();
						int index = 0; // indice actual de la cadena
						int anterior;

						// Each pass parses one object, starting at its id_row key; the loop ends
						// when no further id_row is found after the current position.
						for (;;) {
							index = StringHelper.findIndexSubString(data,
									"\"id_row\":", index, 1);
							if (index < 0)
								break;
							// The offset is the key's length plus one, which also skips the
							// value's opening quote. For {"id_row":"42", the match plus 10 lands
							// on 4, the next "," search stops at the quote after 2, and substring
							// yields 42. Every key below follows the same rule; for example,
							// "Nit": is 6 characters and adds 7.
							index += 10;
							anterior = index;
							index = StringHelper.findIndexSubString(data,
									"\",", index, 1);

							CommerceItemDescriptor ni = new CommerceItemDescriptor();
							ni.id_row = data.substring(anterior, index);

							// Moves past the value's closing quote, so the following searches
							// start at the comma.
							index++;
							// The other keys are looked for up to the end of this object only.
							int fin = StringHelper.findIndexSubString(data, "\"}", index, 1);

							// nit
							anterior = index;
							index = StringHelper.findIndexSubString(data,
									"\"Nit\":", index, 1, fin);
							// A key absent from this object gives a negative result; index is put
							// back to where that search began, so the next key is looked for from
							// the same point and this field stays null. Every key below is handled
							// this way.
							if (index < 0)
								index = anterior;
							else {
								index += 7;
								anterior = index;
								index = StringHelper.findIndexSubString(data,
										"\",", index, 1);
								// Nit, both phone numbers, Email_Contacto, Nro_Stand and
								// Tamano_Stand are stored as read, like id_row; the other text
								// fields pass through CambiarCaracteres.
								ni.nit = data.substring(anterior, index);

								index++;
							}

							// nombre empresa
							anterior = index;
							// Keys are searched in this fixed order, each from where the last
							// found value ended, so a key that comes before an already found key
							// within the object is not seen.
							index = StringHelper.findIndexSubString(data,
									"\"Nombre_Empresa\":", index, 1, fin);
							if (index < 0)
								index = anterior;
							else {
								index += 18;
								anterior = index;
								index = StringHelper.findIndexSubString(data,
										"\",", index, 1);
								ni.nombre_empresa = sc.CambiarCaracteres(data
										.substring(anterior, index));

								index++;
							}

							// Telefono1
							anterior = index;
							index = StringHelper.findIndexSubString(data,
									"\"Telefono1\":", index, 1, fin);
							if (index < 0)
								index = anterior;
							else {
								index += 13;
								anterior = index;
								index = StringHelper.findIndexSubString(data,
										"\",", index, 1);
								ni.telefono1 = data.substring(anterior, index);

								index++;
							}

							// Telefono2
							anterior = index;
							index = StringHelper.findIndexSubString(data,
									"\"Telefono2\":", index, 1, fin);
							if (index < 0)
								index = anterior;
							else {
								index += 13;
								anterior = index;
								index = StringHelper.findIndexSubString(data,
										"\",", index, 1);
								ni.telefono2 = data.substring(anterior, index);

								index++;
							}

							// Email
							anterior = index;
							index = StringHelper.findIndexSubString(data,
									"\"Email\":", index, 1, fin);
							if (index < 0)
								index = anterior;
							else {
								index += 9;
								anterior = index;
								index = StringHelper.findIndexSubString(data,
										"\",", index, 1);
								ni.email = sc.CambiarCaracteres(data.substring(
										anterior, index));

								index++;
							}

							// Pagina_Web
							anterior = index;
							index = StringHelper.findIndexSubString(data,
									"\"Pagina_Web\":", index, 1, fin);
							if (index < 0)
								index = anterior;
							else {
								index += 14;
								anterior = index;
								index = StringHelper.findIndexSubString(data,
										"\",", index, 1);
								ni.pagina_web = sc.CambiarCaracteres(data
										.substring(anterior, index));

								index++;
							}

							// Direccion
							anterior = index;
							index = StringHelper.findIndexSubString(data,
									"\"Direccion\":", index, 1, fin);
							if (index < 0)
								index = anterior;
							else {
								index += 13;
								anterior = index;
								index = StringHelper.findIndexSubString(data,
										"\",", index, 1);
								ni.direccion = sc.CambiarCaracteres(data
										.substring(anterior, index));

								index++;
							}

							// Ciudad
							anterior = index;
							index = StringHelper.findIndexSubString(data,
									"\"Ciudad\":", index, 1, fin);
							if (index < 0)
								index = anterior;
							else {
								index += 10;
								anterior = index;
								index = StringHelper.findIndexSubString(data,
										"\",", index, 1);
								ni.ciudad = sc.CambiarCaracteres(data
										.substring(anterior, index));

								index++;
							}

							// Departamento
							anterior = index;
							index = StringHelper.findIndexSubString(data,
									"\"Departamento\":", index, 1, fin);
							if (index < 0)
								index = anterior;
							else {
								index += 16;
								anterior = index;
								index = StringHelper.findIndexSubString(data,
										"\",", index, 1);
								ni.departamento = sc.CambiarCaracteres(data
										.substring(anterior, index));

								index++;
							}

							// Pais
							anterior = index;
							index = StringHelper.findIndexSubString(data,
									"\"Pais\":", index, 1, fin);
							if (index < 0)
								index = anterior;
							else {
								index += 8;
								anterior = index;
								index = StringHelper.findIndexSubString(data,
										"\",", index, 1);
								ni.pais = sc.CambiarCaracteres(data.substring(
										anterior, index));

								index++;
							}

							// Nombre_Contacto
							anterior = index;
							index = StringHelper.findIndexSubString(data,
									"\"Nombre_Contacto\":", index, 1, fin);
							if (index < 0)
								index = anterior;
							else {
								index += 19;
								anterior = index;
								index = StringHelper.findIndexSubString(data,
										"\",", index, 1);
								ni.nombre_contacto = sc.CambiarCaracteres(data
										.substring(anterior, index));

								index++;
							}

							// Apellido_Contacto
							anterior = index;
							index = StringHelper.findIndexSubString(data,
									"\"Apellido_Contacto\":", index, 1, fin);
							if (index < 0)
								index = anterior;
							else {
								index += 21;
								anterior = index;
								index = StringHelper.findIndexSubString(data,
										"\",", index, 1);
								ni.apellido_contacto = sc.CambiarCaracteres(data
										.substring(anterior, index));

								index++;
							}

							// Cargo_Contacto
							anterior = index;
							index = StringHelper.findIndexSubString(data,
									"\"Cargo_Contacto\":", index, 1, fin);
							if (index < 0)
								index = anterior;
							else {
								index += 18;
								anterior = index;
								index = StringHelper.findIndexSubString(data,
										"\",", index, 1);
								ni.cargo_contacto = sc.CambiarCaracteres(data
										.substring(anterior, index));

								index++;
							}

							// Email_Contacto
							anterior = index;
							index = StringHelper.findIndexSubString(data,
									"\"Email_Contacto\":", index, 1, fin);
							if (index < 0)
								index = anterior;
							else {
								index += 18;
								anterior = index;
								index = StringHelper.findIndexSubString(data,
										"\",", index, 1);
								ni.email_contacto = data.substring(anterior,
										index);
								index++;
							}

							// Nro_Stand
							anterior = index;
							index = StringHelper.findIndexSubString(data,
									"\"Nro_Stand\":", index, 1, fin);
							if (index < 0)
								index = anterior;
							else {
								index += 13;
								anterior = index;
								index = StringHelper.findIndexSubString(data,
										"\",", index, 1);
								ni.nro_stand = data.substring(anterior, index);
								index++;
							}

							// Pabellon
							anterior = index;
							index = StringHelper.findIndexSubString(data,
									"\"Pabellon\":", index, 1, fin);
							if (index < 0)
								index = anterior;
							else {
								index += 12;
								anterior = index;
								index = StringHelper.findIndexSubString(data,
										"\",", index, 1);
								ni.pabellon = sc.CambiarCaracteres(data
										.substring(anterior, index));
								index++;
							}

							// Tamano_Stand
							anterior = index;
							index = StringHelper.findIndexSubString(data,
									"\"Tamano_Stand\":", index, 1, fin);
							if (index < 0)
								index = anterior;
							else {
								index += 16;
								anterior = index;
								index = StringHelper.findIndexSubString(data,
										"\",", index, 1);
								ni.tamano_stand = data.substring(anterior,
										index);
								index++;
							}

							// Sector
							anterior = index;
							index = StringHelper.findIndexSubString(data,
									"\"Sector\":", index, 1, fin);
							if (index < 0)
								index = anterior;
							else {
								index += 10;
								anterior = index;
								index = StringHelper.findIndexSubString(data,
										"\",", index, 1);
								ni.sector = sc.CambiarCaracteres(data
										.substring(anterior, index));
								index++;
							}

							// Categoria
							anterior = index;
							index = StringHelper.findIndexSubString(data,
									"\"Categoria\":", index, 1, fin);
							if (index < 0)
								index = anterior;
							else {
								index += 13;
								anterior = index;
								index = StringHelper.findIndexSubString(data,
										"\",", index, 1);
								ni.categoria = sc.CambiarCaracteres(data
										.substring(anterior, index));
								index++;
							}

							// Producto
							anterior = index;
							index = StringHelper.findIndexSubString(data,
									"\"Producto\":", index, 1, fin);
							if (index < 0)
								index = anterior;
							else {
								index += 12;
								anterior = index;
								// Producto is read up to the object's closing "} rather than ",",
								// since it is the last key searched in each object.
								index = StringHelper.findIndexSubString(data,
										"\"}", index, 1);
								ni.producto = sc.CambiarCaracteres(data
										.substring(anterior, index));
								index++;
							}

							// The descriptor is added even when only id_row was found in the
							// object.
							itens.add(ni); // agrego los datos a la lista
						}
						// LoadViews builds the rows on the main thread and dismisses the dialog
						// itself; the return skips the dismiss below.
						LoadViews(); // Jala la vista de la Lista; el dialogo se cierra alli
						return;
					}

					// Reached only when the body was too short to parse.
					pDialog.dismiss();

				} catch (IOException e) {
					// A failed connection or read ends the load without rebuilding any views.
					e.printStackTrace();
					pDialog.dismiss();
				} catch (IndexOutOfBoundsException e) {
					// A substring with a negative end, as when a value's closing "," is not found,
					// lands here; entries already added stay in itens but are not shown in this
					// run.
					e.printStackTrace();
					pDialog.dismiss();
				}
			}
		};

		// Started on every onResume, so each return to the screen downloads the list again.
		loadData.start();
	}

	void LoadViews() { //Carga la lista con los comercios
		// Posting to the main looper lets both the loader thread and onResume call this method,
		// while views are touched only inside the posted runnable.
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable() {

			@Override
			public void run() {
				// Rebuilding from scratch keeps the early display of cached items and the display
				// after the download from stacking duplicate rows.
				CommerceList.removeAllViews();
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				for (final CommerceItemDescriptor i : itens) {
					// With a non-null root, inflate attaches the row to that new RelativeLayout
					// and returns the wrapper, so v is the wrapper, and the title lookup and the
					// click listener apply to it.
					View v = inflater.inflate(
							R.layout.commerce_iten,
							new RelativeLayout(context));
					TextView tex = (TextView) v
							.findViewById(R.id.commerceTtitle);
					tex.setText(i.nombre_empresa);

					v.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The loop variable is final, so each listener keeps its own
							// descriptor; the letter goes along in the intent.
							activeCommerce=i;

							Intent in = new Intent(Commerce.this, // --Crea un
																	// puente
																	// para
																	// cambiar
																	// a la
																	// proxima
																	// actividad
									CommerceItem.class);
							in.putExtra("letra", Letra);

							startActivity(in); // --Inicia la nueva actividad
							// --La linea siguiente sobrescribe la animacion por
							// defecto
							overridePendingTransition(R.anim.fade_in,
									R.anim.fade_out);
						}
					});

					CommerceList.addView(v);

				}
				// Closed only after every row has been added.
				pDialog.dismiss();
			}
		});

	}

	// clase usada para construir los elementos de la lista
	public static class CommerceItemDescriptor {
		/**
		 * Each field holds the text found after its matching key in the download; id_row is set
		 * for every parsed object, while any other key missing from the object leaves its field
		 * null.
		 */
		String id_row;
		String nit;
		String nombre_empresa;
		String telefono1;
		String telefono2;
		String email;
		String pagina_web;
		String direccion;
		String ciudad;
		String departamento;
		String pais;
		String nombre_contacto;
		String apellido_contacto;
		String cargo_contacto;
		String email_contacto;
		String nro_stand;
		String pabellon;
		String tamano_stand;
		String sector;
		String categoria;
		String producto;
	}
}
