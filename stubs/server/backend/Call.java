package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in for the app's backend (see Backend): one request, its params and its user.
 */
final class Call {

	/** A refused request: its code (never 0) and message go back in the reply. */
	static final class Refused extends RuntimeException {
		final int code;

		Refused(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	final State state;
	private final Map<String, Object> params;
	private final Map<String, Object> user;

	Call(State state, Map<String, Object> params) {
		this.state = state;
		this.params = params;
		this.user = state.userOfToken(param("token"));
	}

	/** A refusal for bad input (code 2). */
	static Refused refuse(String msg) {
		return new Refused(2, msg);
	}

	/** The param as text, or null when it was not sent. */
	String param(String key) {
		Object v = params.get(key);
		return v == null ? null : String.valueOf(v);
	}

	/** The param as sent in a JSON body (a List or Map stays one). */
	Object raw(String key) {
		return params.get(key);
	}

	/** The trimmed param; refused when it is missing or blank. */
	String need(String key) {
		String v = param(key);
		if (v == null || v.trim().isEmpty()) {
			throw refuse("缺少参数" + key);
		}
		return v.trim();
	}

	int number(String key, int fallback) {
		String v = param(key);
		try {
			return v == null || v.isEmpty() ? fallback : Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			throw refuse(key + "不是数字");
		}
	}

	/** The logged-in user, or null. */
	Map<String, Object> user() {
		return user;
	}

	String userId() {
		return user == null ? null : String.valueOf(user.get("userId"));
	}

	/**
	 * Adds (on) or removes the id that param names in the caller's set of that kind, e.g. the goods
	 * they like; the id must be the idKey of a row of rowsKey. Returns the id.
	 */
	String mark(String kind, String rowsKey, String idKey, String param, boolean on) {
		String id = String.valueOf(state.need(rowsKey, idKey, need(param)).get(idKey));
		Set<String> set = state.set(kind, userId());
		if (on) {
			set.add(id);
		} else {
			set.remove(id);
		}
		return id;
	}

	/** One page of rows: pageIndex (from 1, as requested), totalPage = ceil(n / pageSize), result. */
	Map<String, Object> page(List<?> rows) {
		return page(rows, 10);
	}

	/** As page(rows), with pageSize defaulting to size. */
	Map<String, Object> page(List<?> rows, int size) {
		int index = number("pageIndex", 1);
		size = number("pageSize", size);
		if (index < 1 || size < 1) {
			throw refuse("页码不正确");
		}
		int from = (int) Math.min(rows.size(), (long) (index - 1) * size);
		Map<String, Object> page = new LinkedHashMap<>();
		page.put("pageIndex", index);
		page.put("totalPage", (rows.size() + size - 1) / size);
		page.put("result", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
		return page;
	}
}
