/*
 * Stand-in for the app's backend: a small HTTP server answering the endpoints of
 * com.cat.fish.app.Config and com.cat.fish.jars.Config ("/fish/action/<lowercase constant name>",
 * form posts, JSON envelope), the weather GET "/weather?cityid=", uploaded images under "/res/",
 * and the float and share pages. State is kept in memory (see Api); content comes from the data
 * file named by the system property catfish.server.data.
 */
package com.cat.fish.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class CatFishServer {
	/** A server-relative link at the start of a JSON string or after a "||" separator. */
	private static final Pattern LOCAL_LINK = Pattern.compile("([\"|])/(res|fish)/");

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Api api;

	private CatFishServer(int port, Api api) throws IOException {
		this.api = api;
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					serve(exchange);
				} finally {
					exchange.close();
				}
			}
		});
		server.setExecutor(executor);
		server.start();
	}

	/** Loads the data file and starts listening; port 0 picks a free port. */
	public static CatFishServer start(int port) {
		String path = System.getProperty("catfish.server.data", "stubs/server-data.json");
		try {
			InputStreamReader reader = new InputStreamReader(new FileInputStream(path), "UTF-8");
			try {
				return new CatFishServer(port, new Api(JsonParser.parseReader(reader).getAsJsonObject()));
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) {
		CatFishServer s = start(Integer.getInteger("catfish.port", 9051));
		System.out.println("CatFish stand-in server listening on port " + s.getPort());
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = params(exchange);
		if (path.equals("/fish/action/float/index") || path.equals("/fish/action/smart/share")) {
			String html = api.html(path.endsWith("index") ? "float" : "share");
			send(exchange, 200, "text/html; charset=UTF-8", absolute(html, exchange).getBytes("UTF-8"));
		} else if (path.startsWith("/fish/action/")) {
			JsonObject envelope = new JsonObject();
			Api.Reply reply;
			try {
				reply = api.call(path.substring("/fish/action/".length()), params);
			} catch (Api.Fail f) {
				reply = new Api.Reply();
				reply.status = f.status;
			} catch (RuntimeException e) {
				e.printStackTrace();
				reply = new Api.Reply();
				reply.status = 5000000;
			}
			envelope.addProperty("status", reply.status);
			envelope.addProperty("message", reply.message);
			envelope.add("data", reply.data instanceof JsonElement ? (JsonElement) reply.data
					: new JsonPrimitive(String.valueOf(reply.data)));
			String json = absolute(gson.toJson(envelope), exchange);
			send(exchange, 200, "application/json; charset=UTF-8", json.getBytes("UTF-8"));
		} else if (path.equals("/weather")) {
			send(exchange, 200, "application/json; charset=UTF-8", api.weather(params.get("cityid")).getBytes("UTF-8"));
		} else if (path.startsWith("/res/")) {
			String name = path.substring(5);
			byte[] bytes = api.file(name);
			if (bytes == null && (name.endsWith(".png") || name.endsWith(".jpg"))) {
				bytes = placeholder(name);
			}
			if (bytes == null) {
				send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
			} else {
				send(exchange, 200, bytes.length > 1 && bytes[1] == 'P' ? "image/png" : "image/jpeg", bytes);
			}
		} else {
			send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
		}
	}

	/** Query parameters plus the fields of a url-encoded form body (UTF-8). */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			parse(body.toString("UTF-8"), params);
		}
		return params;
	}

	private static void parse(String text, Map<String, String> params) throws IOException {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			params.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	/** Makes /res/ and /fish/ links absolute for the host the client used. */
	private String absolute(String text, HttpExchange exchange) {
		String host = exchange.getRequestHeaders().getFirst("Host");
		if (host == null) {
			host = "127.0.0.1:" + getPort();
		}
		return LOCAL_LINK.matcher(text).replaceAll("$1http://" + host + "/$2/");
	}

	/** A small single-colour PNG standing in for images named in the data file. */
	private static byte[] placeholder(String name) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = new Color(name.hashCode() | 0x404040).getRGB();
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
