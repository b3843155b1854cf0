package com.calvovex.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the app's server (MCSSECNUM, its web site and pay center): a small HTTP server on
 * 127.0.0.1 that keeps users, numbers and records in memory and answers each call by its
 * controller ("userctrl", "clientctrl", "callinctrl", "conferencectrl") and its action (or method)
 * parameter. Each area of the app registers its actions with {@link #on}.
 */
public class StubServer {

	/** One action of a controller: the request's parameters in, the answer's text out. */
	public interface Action {
		String answer(Map<String, String> params);
	}

	private static StubServer instance;

	private final HttpServer server;
	private final Map<String, Action> actions = new ConcurrentHashMap<String, Action>();
	private final Gson gson = new Gson();
	/** Users by phone number; each user is a map of its fields. */
	public final Map<String, Map<String, String>> users = new ConcurrentHashMap<String, Map<String, String>>();
	/** The devices' visits (userEnter), in order. */
	public final List<Map<String, String>> visits = new CopyOnWriteArrayList<Map<String, String>>();

	private StubServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		on("userctrl", "userEnter", p -> {
			visits.add(p);
			return result(0, "visit " + visits.size());
		});
		on("clientctrl", "getfollowText", p -> "第二号码已有" + visits.size() + "次访问，快来试试吧！");
		AccountActions.register(this);
		LegacyActions.register(this);
		ReservedActions.register(this);
		SmsActions.register(this);
		NumberActions.register(this);
		BlockActions.register(this);
		PayActions.register(this);
		DialActions.register(this);
	}

	/** The running server, started on first use. */
	public static synchronized StubServer get() {
		if (instance == null) {
			try {
				instance = new StubServer();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return instance;
	}

	/** http://127.0.0.1:port/ */
	public String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void on(String controller, String action, Action handler) {
		actions.put(controller + "." + action, handler);
	}

	/** The handler of a controller's action, or null. */
	public Action action(String controller, String action) {
		return actions.get(controller + "." + action);
	}

	/** The user the request names by hostNumber, if its password matches; else null. */
	public Map<String, String> user(Map<String, String> params) {
		Map<String, String> user = users.get(String.valueOf(params.get("hostNumber")));
		return user != null && user.get("password").equals(params.get("password")) ? user : null;
	}

	/** The JSON answer {code, description} most calls give. */
	public String result(int code, String description) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("description", description);
		return gson.toJson(map);
	}

	public String json(Object object) {
		return gson.toJson(object);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		parse(new String(read(exchange.getRequestBody()), "UTF-8"), params);
		String path = exchange.getRequestURI().getPath();
		String controller = path.substring(path.lastIndexOf('/') + 1);
		String name = params.containsKey("action") ? params.get("action") : params.get("method");
		Action action = actions.get(controller + "." + name);
		if (action == null) {
			action = actions.get(path);
		}
		String answer = action == null ? null : action.answer(params);
		byte[] body = (answer == null ? "not found" : answer).getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static void parse(String text, Map<String, String> params) throws IOException {
		if (text == null || text.length() == 0) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				// names are trimmed: the older client sends some with a trailing space ("password ")
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8").trim(),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
