package backend;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Part of the stand-in for the app's backend (see Backend): everything it holds, in memory.
 * seed.json gives the rows that no call writes (users to start with, brands, goods, orders, articles,
 * credit history, coupon codes, config); calls add users and keep per-user sets and lists here.
 */
final class State {

	private final Map<String, Object> seed;
	private final Map<String, String> tokens = new HashMap<>();
	private final Map<String, Set<String>> sets = new HashMap<>();
	private final Map<String, List<Map<String, Object>>> lists = new HashMap<>();
	private int lastId = 20000;
	/** Where this server answers, e.g. http://127.0.0.1:8080/ (set when it starts). */
	String baseUrl;

	@SuppressWarnings("unchecked")
	State() {
		try (InputStream in = State.class.getResourceAsStream("seed.json")) {
			seed = (Map<String, Object>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** A seeded value other than a list of rows (config, adverts, defaults). */
	Object seed(String key) {
		return seed.get(key);
	}

	/** A seeded list of rows, e.g. "goods"; rows added to it stay. */
	@SuppressWarnings("unchecked")
	List<Map<String, Object>> rows(String key) {
		return (List<Map<String, Object>>) seed.computeIfAbsent(key, k -> new ArrayList<>());
	}

	/** The row of rows(key) whose idKey is id, or null. */
	Map<String, Object> row(String key, String idKey, String id) {
		for (Map<String, Object> row : rows(key)) {
			if (is(row.get(idKey), id)) {
				return row;
			}
		}
		return null;
	}

	/** As row, but refused when there is none. */
	Map<String, Object> need(String key, String idKey, String id) {
		Map<String, Object> row = row(key, idKey, id);
		if (row == null) {
			throw Call.refuse(idKey + "不存在：" + id);
		}
		return row;
	}

	/** A set kept for an owner, e.g. set("cart", userId); insertion order. */
	Set<String> set(String kind, String owner) {
		return sets.computeIfAbsent(kind + ":" + owner, k -> new LinkedHashSet<>());
	}

	/** A list of rows kept for an owner, e.g. list("coupons", userId). */
	List<Map<String, Object>> list(String kind, String owner) {
		return lists.computeIfAbsent(kind + ":" + owner, k -> new ArrayList<>());
	}

	String newId() {
		return String.valueOf(++lastId);
	}

	String newToken(Map<String, Object> user) {
		String token = UUID.randomUUID().toString();
		tokens.put(token, String.valueOf(user.get("userId")));
		return token;
	}

	void endToken(String token) {
		tokens.remove(token);
	}

	Map<String, Object> userOfToken(String token) {
		String userId = token == null ? null : tokens.get(token);
		return userId == null ? null : row("users", "userId", userId);
	}

	/** A goods row as a list shows it to viewer: favor "1" when the viewer likes it. */
	Map<String, Object> goods(Map<String, Object> row, String viewerId) {
		Map<String, Object> g = new LinkedHashMap<>(row);
		g.put("favor", set("likes", viewerId).contains(String.valueOf(row.get("goodsId"))) ? "1" : "0");
		return g;
	}

	/** A user as others see it: no password or phone; isFocus 1 when the viewer follows, fansNum counted. */
	Map<String, Object> userView(Map<String, Object> user, String viewerId) {
		String userId = String.valueOf(user.get("userId"));
		Map<String, Object> u = new LinkedHashMap<>(user);
		u.remove("password");
		u.remove("phone");
		u.put("isFocus", set("follows", viewerId).contains(userId) ? 1 : 0);
		int fans = 0;
		for (Map.Entry<String, Set<String>> e : sets.entrySet()) {
			fans += e.getKey().startsWith("follows:") && e.getValue().contains(userId) ? 1 : 0;
		}
		u.put("fansNum", String.valueOf(fans));
		return u;
	}

	/** defaultCreditScore plus the changes in the user's credit history. */
	int creditScore(String userId) {
		double score = num(seed("defaultCreditScore"));
		for (Map<String, Object> row : rows("credits")) {
			score += is(row.get("userId"), userId) ? num(row.get("score")) : 0;
		}
		return (int) score;
	}

	/** Goods that public lists show: on sale (1), in an order (2) or sold (100); goods under review, rejected or off the shelf stay out. */
	static boolean listed(Map<String, Object> goods) {
		double state = num(goods.get("goodsState"));
		return state == 1 || state == 2 || state == 100;
	}

	static boolean is(Object value, String text) {
		return value != null && String.valueOf(value).equals(text);
	}

	static double num(Object value) {
		try {
			return value == null ? 0 : Double.parseDouble(String.valueOf(value));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String money(double value) {
		return String.format(Locale.US, "%.2f", value);
	}
}
