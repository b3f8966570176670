/*
 * Stand-in for the fair's content servers (api.example, content.example, schedule.example,
 * cdn.example), which can't be reached here. It is reached as the app's HTTP proxy
 * (http.proxyHost/http.proxyPort), so the app's own URLs arrive unchanged, and it answers each
 * query from the tab-separated tables in data/ and the files in files/ beside it, writing JSON
 * the way the servers' PHP json_encode does.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContentServer {
	static final int NEWS_PAGE_SIZE = 3;
	static final String NEWS_IMAGES = "http://content.example/uploads/news/";
	static final String GALLERY_API = "/mw-admin/interactivecontent/colombiamoda/api/";

	final File folder;
	final HttpServer server;

	/** Serves the data/ and files/ of folder on 127.0.0.1 at port (0: a free one). */
	public ContentServer(File folder, int port) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts a server on a free port and points this JVM's HTTP proxy settings at it. */
	public static ContentServer startAsProxy() throws IOException {
		ContentServer s = new ContentServer(new File("stubs/server"), 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(s.port()));
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = uri.getPath();
		Map<String, String> q = query(uri.getRawQuery());
		String lang = q.get("lang");
		byte[] body = null;
		String type = "application/json; charset=utf-8";
		if (path.equals("/interactivecontent/colombiamoda/api/jsonexhibitors.php")) {
			String letter = q.getOrDefault("letter", "").toUpperCase();
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Map<String, String> row : table("exhibitors", null)) {
				if (!letter.isEmpty() && row.get("Nombre_Empresa").toUpperCase().startsWith(letter)) {
					rows.add(row);
				}
			}
			body = json(rows);
		} else if (path.equals("/api/newslist.php")) {
			List<Map<String, String>> rows = table("news", lang);
			int page = Integer.parseInt(q.getOrDefault("page", "1"));
			int from = Math.min(rows.size(), Math.max(0, (page - 1) * NEWS_PAGE_SIZE));
			rows = rows.subList(from, Math.min(rows.size(), from + NEWS_PAGE_SIZE));
			for (Map<String, String> row : rows) {
				row.put("image", NEWS_IMAGES + row.get("image"));
			}
			body = json(rows, "title", "posted", "image", "ID");
		} else if (path.equals("/api/news.php")) {
			body = json(where(table("news", lang), "ID", q.get("ID")), "title", "description", "posted", "image", "author");
		} else if (path.equals("/api/programacion.php")) {
			String kind = "1".equals(q.get("seccion")) ? "runways" : "2".equals(q.get("seccion")) ? "pavilion" : null;
			if (kind != null) {
				body = json(table(kind, lang));
			}
		} else if (path.equals(GALLERY_API + "galleries.php")) {
			body = json(table("galleries", lang), "id", "name");
		} else if (path.equals(GALLERY_API + "albums.php")) {
			body = json(where(table("albums", lang), "gallery", q.get("gallery")), "id", "name");
		} else if (path.equals(GALLERY_API + "album.php")) {
			body = json(where(table("albums", lang), "id", q.get("id")), "description", "photos");
		} else {
			File file = new File(new File(folder, "files"), path);
			if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
				type = path.endsWith(".pdf") ? "application/pdf" : "image/png";
			}
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	/** The lines of a table but its "#" comments. */
	List<String> lines(String name) throws IOException {
		List<String> lines = Files.readAllLines(new File(folder, "data/" + name + ".tsv").toPath(), StandardCharsets.UTF_8);
		lines.removeIf(line -> line.startsWith("#"));
		return lines;
	}

	/**
	 * The rows of a table, their columns in order; where it has a "lang" column (Spanish "1",
	 * English "2"), those of lang, without that column.
	 */
	List<Map<String, String>> table(String name, String lang) throws IOException {
		List<String> lines = lines(name);
		String[] keys = lines.get(0).split("\t");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (String line : lines.subList(1, lines.size())) {
			if (line.isEmpty()) {
				continue;
			}
			String[] values = line.split("\t", -1);
			Map<String, String> row = new LinkedHashMap<String, String>();
			for (int i = 0; i < keys.length; i++) {
				row.put(keys[i], values[i].replace("\\n", "\n"));
			}
			if (!row.containsKey("lang") || row.remove("lang").equals(lang)) {
				rows.add(row);
			}
		}
		return rows;
	}

	static List<Map<String, String>> where(List<Map<String, String>> rows, String key, String value) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : rows) {
			if (row.get(key).equals(value)) {
				found.add(row);
			}
		}
		return found;
	}

	/**
	 * An array of objects with keys in order (none given: all the row's columns); "photos"
	 * (comma-separated names) becomes an array.
	 */
	static byte[] json(List<Map<String, String>> rows, String... columns) {
		StringBuilder out = new StringBuilder("[");
		for (Map<String, String> row : rows) {
			out.append(out.length() > 1 ? ",{" : "{");
			String[] keys = columns.length > 0 ? columns : row.keySet().toArray(new String[0]);
			for (int i = 0; i < keys.length; i++) {
				out.append(i > 0 ? "," : "").append(string(keys[i])).append(':');
				if (keys[i].equals("photos")) {
					out.append('[');
					String[] names = row.get(keys[i]).split(",");
					for (int j = 0; j < names.length; j++) {
						out.append(j > 0 ? "," : "").append(string(names[j]));
					}
					out.append(']');
				} else {
					out.append(string(row.get(keys[i])));
				}
			}
			out.append('}');
		}
		return out.append(']').toString().getBytes(StandardCharsets.US_ASCII);
	}

	/** A JSON string as PHP's json_encode writes it: "/" as "\/" and non-ASCII as \\uXXXX. */
	static String string(String value) {
		StringBuilder out = new StringBuilder("\"");
		for (char c : value.toCharArray()) {
			if (c == '"' || c == '\\' || c == '/') {
				out.append('\\').append(c);
			} else if (c == '\n') {
				out.append("\\n");
			} else if (c < 0x20 || c > 0x7e) {
				out.append(String.format("\\u%04x", (int) c));
			} else {
				out.append(c);
			}
		}
		return out.append('"').toString();
	}

	/** Runs the server alone: java contentserver.ContentServer [port] from the project's root. */
	public static void main(String[] args) throws IOException {
		ContentServer s = new ContentServer(new File("stubs/server"), args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Content server stand-in on 127.0.0.1:" + s.port() + " (use it as the HTTP proxy)");
	}
}
