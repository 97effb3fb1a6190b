/* Stand-in for the app's server (not available): a small HTTP server on 127.0.0.1 and a free port.
 * It takes the app's form POSTs, checks skey = md5(time), and answers each action the app sends from files in
 * its data folder: ads.json (ad_thumb, province, city; "0" = everywhere), orders.json (order fields plus
 * start_lat, start_lng; an order once grabbed is closed) and the place table of stub.Places. It serves the
 * folder's files by GET (the ads' images) and keeps each published empty truck in trucks. */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every request goes through one handler. A POST body is split into a URL-decoded form and handed
 * to the synchronized answer, which checks skey, switches on the field a and wraps the reply as
 * {status: 1, data} or {status: 0, msg}; a JSONException instead gives a 500 with its text. Any
 * other method is served from the data folder as image/png, or as an empty 404. The JSON files are
 * read again on each request, while grabbed ids live in memory, so grabbing an id a second time
 * answers distance "-1000". start must run first, since it sets server and the base URL that
 * ad_thumb links are built from.
 */
public class ApiServer {
	/** the fields of each published empty truck */
	public final List<Map<String, String>> trucks = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private static final String[] TRUCK_FIELDS = {"uid", "sprovince", "scity", "eprovince", "ecity", "starttime"};
	private final File dataDir;
	private final Set<String> grabbed = new HashSet<String>();
	private HttpServer server;
	private String base;

	public ApiServer(File dataDir) {
		this.dataDir = dataDir;
	}

	/** starts the server and returns its base URL */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			try {
				if ("POST".equals(exchange.getRequestMethod())) {
					send(exchange, 200, "application/json; charset=UTF-8", answer(readForm(exchange)).toString().getBytes("UTF-8"));
				} else {
					serveFile(exchange);
				}
			} catch (JSONException e) {
				send(exchange, 500, "text/plain", e.toString().getBytes("UTF-8"));
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		return base;
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized JSONObject answer(Map<String, String> form) throws IOException, JSONException {
		String time = form.getOrDefault("time", "");
		if (!md5(time).equals(form.get("skey"))) {
			return refuse("bad skey");
		}
		String action = form.getOrDefault("a", "");
		switch (action) {
		case "C10019": // publish an empty truck
			for (String field : TRUCK_FIELDS) {
				if (form.getOrDefault(field, "").isEmpty()) {
					return refuse("missing " + field);
				}
			}
			trucks.add(form);
			return ok(null);
		case "C10001": // ads for a province and city
			JSONArray ads = new JSONArray();
			JSONArray all = readArray("ads.json");
			for (int i = 0; i < all.length(); i++) {
				JSONObject ad = all.getJSONObject(i);
				if (matches(ad.getString("province"), form.get("province")) && matches(ad.getString("city"), form.get("city"))) {
					ads.put(new JSONObject(ad.toString()).put("ad_thumb", base + ad.getString("ad_thumb")));
				}
			}
			return ok(ads);
		case "C10011": // order details
			JSONObject order = findOrder(form.get("id"));
			return order == null ? refuse("no such order") : ok(order);
		case "C10012": // grab an order for a driver at a place
			JSONObject wanted = findOrder(form.get("id"));
			if (wanted == null || form.getOrDefault("uid", "").isEmpty()) {
				return refuse("no such order");
			}
			JSONObject got = new JSONObject().put("aid", wanted.getString("id"));
			if (!grabbed.add(wanted.getString("id"))) {
				return ok(got.put("distance", "-1000"));
			}
			double km = Places.distanceKm(Double.parseDouble(form.get("map_lat")), Double.parseDouble(form.get("map_lng")),
					wanted.getDouble("start_lat"), wanted.getDouble("start_lng"));
			return ok(got.put("distance", String.format("%.1f", km)));
		case "C10030": // address to point
			Places.Place place = Places.lookup(form.getOrDefault("address", ""));
			return place == null ? refuse("unknown address") : ok(new JSONObject().put("lat", place.lat).put("lng", place.lng));
		default:
			return refuse("unknown action " + action);
		}
	}

	private static boolean matches(String adValue, String asked) {
		return "0".equals(adValue) || adValue.equals(asked);
	}

	private JSONObject findOrder(String id) throws IOException, JSONException {
		JSONArray orders = readArray("orders.json");
		for (int i = 0; i < orders.length(); i++) {
			if (orders.getJSONObject(i).getString("id").equals(id)) {
				return orders.getJSONObject(i);
			}
		}
		return null;
	}

	private JSONArray readArray(String name) throws IOException, JSONException {
		return new JSONArray(new String(Files.readAllBytes(new File(dataDir, name).toPath()), "UTF-8"));
	}

	private static JSONObject ok(Object data) throws JSONException {
		return new JSONObject().put("status", 1).put("data", data == null ? JSONObject.NULL : data);
	}

	private static JSONObject refuse(String why) throws JSONException {
		return new JSONObject().put("status", 0).put("msg", why);
	}

	private static String md5(String s) throws IOException {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, d));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}

	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		in.transferTo(body);
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private void serveFile(HttpExchange exchange) throws IOException {
		File file = new File(dataDir, exchange.getRequestURI().getPath().substring(1));
		if (!file.isFile()) {
			send(exchange, 404, "text/plain", new byte[0]);
		} else {
			send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
		}
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
