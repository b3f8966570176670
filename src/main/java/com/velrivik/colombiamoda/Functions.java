package com.velrivik.colombiamoda;

/**
 * Text helpers for the values cut from the servers' JSON.
 */
public class Functions {

	/**
	 * Turns the JSON string escapes of a value into their characters: "\u00f1" gives "ñ", "\/"
	 * gives "/", "\"" gives a quote, "\\" a backslash and "\n" a new line.
	 */
	public String CambiarCaracteres(String text) {
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c != '\\' || i + 1 == text.length()) {
				out.append(c);
				continue;
			}
			c = text.charAt(++i);
			if (c == 'u' && i + 4 < text.length()) {
				out.append((char) Integer.parseInt(text.substring(i + 1, i + 5), 16));
				i += 4;
			} else if (c == 'n') {
				out.append('\n');
			} else if (c == 't') {
				out.append('\t');
			} else if (c == 'r') {
				out.append('\r');
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" gives "dd/MM/yyyy"; text of another form comes back as
	 * it was.
	 */
	public String CambiarFecha(String fecha) {
		if (!fecha.matches("\\d{4}-\\d{2}-\\d{2}( \\d{2}:\\d{2}:\\d{2})?")) {
			return fecha;
		}
		return fecha.substring(8, 10) + "/" + fecha.substring(5, 7) + "/" + fecha.substring(0, 4);
	}
}
