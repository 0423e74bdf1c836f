package backend;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the app's backend, which can't be had: a small HTTP server on the JDK alone that serves
 * the paths the app calls. It keeps its state in memory, seeded from seed.json beside this file for
 * what no call writes, and computes every reply from the request and that state.
 * <p>
 * Every path takes GET query params, a POST form or a JSON body alike; the caller's identity is the
 * param {@code token} that user/login hands out. The reply is {"code":0,"msg":"ok","data":{..}};
 * a refused request gets a non-zero code and a message (401 when a path needs a user and the token
 * is missing or ended). The latest version's APK (see AppRoutes.apk) is served as a file. Run on
 * its own with {@code main(port)} (see README).
 * <p>
 * Paths are grouped by area in the *Routes classes. To add paths, give an area class a
 * {@code static void register(Backend b)} that calls {@link #add} for each, and list it once in the
 * constructor; rows that no call writes go in seed.json under a key of their own, read with
 * {@code call.state.rows(key)} (a list of rows) or {@code call.state.seed(key)} (any value).
 */
public class Backend {

	/** One path's work: gives the reply's data, or throws a refusal (see Call.refuse). */
	interface Route {
		Map<String, Object> handle(Call call);
	}

	final State state = new State();
	private final Map<String, Route> routes = new HashMap<>();
	private final Set<String> userPaths = new HashSet<>();
	private HttpServer server;

	public Backend() {
		UserRoutes.register(this);
		GoodsRoutes.register(this);
		BrandRoutes.register(this);
		CouponRoutes.register(this);
		CartRoutes.register(this);
		OrderRoutes.register(this);
		MerchantRoutes.register(this);
		SellerRoutes.register(this);
		SnsRoutes.register(this);
		AppRoutes.register(this);
		MessageRoutes.register(this);
	}

	/** Serves path (no leading slash); with needsUser, a request without a valid token is refused. */
	void add(String path, boolean needsUser, Route route) {
		routes.put(path, route);
		if (needsUser) {
			userPaths.add(path);
		}
	}

	/** The reply envelope for one request; the HTTP layer only parses params and writes this out. */
	public Map<String, Object> reply(String path, Map<String, Object> params) {
		try {
			synchronized (state) {
				Route route = routes.get(path);
				if (route == null) {
					throw new Call.Refused(404, "no such path: " + path);
				}
				Call call = new Call(state, params);
				if (userPaths.contains(path) && call.user() == null) {
					throw new Call.Refused(401, "请先登录");
				}
				return envelope(0, "ok", route.handle(call));
			}
		} catch (Call.Refused e) {
			return envelope(e.code, e.getMessage(), new LinkedHashMap<>());
		}
	}

	private static Map<String, Object> envelope(int code, String msg, Map<String, Object> data) {
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("code", code);
		reply.put("msg", msg);
		reply.put("data", data);
		return reply;
	}

	/** Starts on 127.0.0.1; port 0 picks a free one (see port()). */
	public Backend start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::exchange);
		server.start();
		state.baseUrl = "http://127.0.0.1:" + port() + "/";
		return this;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void exchange(HttpExchange ex) throws IOException {
		Map<String, Object> params = new LinkedHashMap<>();
		Map<String, Object> reply;
		byte[] apk = AppRoutes.apk(state, ex.getRequestURI().getPath().substring(1));
		if (apk != null) {
			ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
			ex.sendResponseHeaders(200, apk.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(apk);
			}
			return;
		}
		try (InputStream in = ex.getRequestBody()) {
			String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			form(ex.getRequestURI().getRawQuery(), params);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/json")) {
				Object json = Json.parse(body);
				if (!(json instanceof Map)) {
					throw new IllegalArgumentException("the JSON body is not an object");
				}
				for (Map.Entry<?, ?> e : ((Map<?, ?>) json).entrySet()) {
					params.put(String.valueOf(e.getKey()), e.getValue());
				}
			} else {
				form(body, params);
			}
			reply = reply(ex.getRequestURI().getPath().substring(1), params);
		} catch (IllegalArgumentException e) {
			reply = envelope(400, e.getMessage(), new LinkedHashMap<>());
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = envelope(500, String.valueOf(e), new LinkedHashMap<>());
		}
		byte[] out = Json.write(reply).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static void form(String text, Map<String, Object> params) throws UnsupportedEncodingException {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	/** java backend.Backend [port]: serves until the process is stopped. */
	public static void main(String[] args) throws IOException {
		Backend backend = new Backend().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("backend stand-in on http://127.0.0.1:" + backend.port() + "/");
	}
}
