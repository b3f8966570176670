package com.velrivik.colombiamoda;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fills the two highlight boxes of the programme screens: the first runway and the first pavilion
 * talk marked outstanding. A box with no outstanding record stays as laid out.
 */
public class Destacados {

	public void Cargar(final String Lang, final TextView Fav1Text1, final TextView Fav1Text2,
			final TextView Fav2Text1, final TextView Fav2Text2, final TextView Fav2Text3,
			final String Day) {
		Thread loadData = new Thread() {
			public void run() {
				try {
					final String pasarela = Registro(Leer("http://schedule.example/api/programacion.php?seccion=1&lang=" + Lang));
					final String pabellon = Registro(Leer("http://content.example/api/programacion.php?seccion=2&lang=" + Lang));
					Handler h = new Handler(Looper.getMainLooper());
					h.post(new Runnable() {
						@Override
						public void run() {
							if (pasarela != null) {
								Fav1Text1.setText(Valor(pasarela, "name"));
								Fav1Text2.setText(Valor(pasarela, "date") + "   " + Valor(pasarela, "time"));
							}
							if (pabellon != null) {
								Fav2Text1.setText(Valor(pabellon, "thematic"));
								Fav2Text2.setText(Valor(pabellon, "date") + "   " + Valor(pabellon, "time"));
								Fav2Text3.setText(Day + ": " + Valor(pabellon, "day"));
							}
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		loadData.start();
	}

	String Leer(String url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.connect();
		InputStream is = c.getInputStream();
		BufferedReader r = new BufferedReader(new InputStreamReader(is));
		StringBuilder total = new StringBuilder();
		String line;
		while ((line = r.readLine()) != null) {
			total.append(line);
		}
		r.close();
		return total.toString();
	}

	/**
	 * The first record whose outstanding is "1", up to that key, or null when there is none.
	 */
	String Registro(String data) {
		int index = data.indexOf("\"outstanding\":\"1\"");
		if (index < 0) {
			return null;
		}
		return data.substring(data.lastIndexOf('{', index), index);
	}

	/**
	 * The value of key in a record cut by Registro, decoded, or "" when the key is missing.
	 */
	String Valor(String registro, String key) {
		int index = registro.indexOf("\"" + key + "\":\"");
		if (index < 0) {
			return "";
		}
		index += key.length() + 4;
		return new Functions().CambiarCaracteres(registro.substring(index, registro.indexOf("\",", index)));
	}
}
