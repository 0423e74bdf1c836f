package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend (see Backend): login, logout, profile and credit.
 */
final class UserRoutes {

	/** Profile fields that user/perfect takes, with the form each must have. */
	private static final String[][] PROFILE = { { "nickName", ".*\\S.*" }, { "signature", ".*" },
			{ "sex", "[012]" }, { "identity", "[012]" }, { "birth", "\\d{4}-\\d{2}-\\d{2}" },
			{ "workTime", ".*\\S.*" }, { "headImg", ".*\\S.*" } };

	static void register(Backend b) {
		b.add("user/login", false, UserRoutes::login);
		b.add("user/logout", true, c -> {
			c.state.endToken(c.param("token"));
			return new LinkedHashMap<>();
		});
		b.add("user/perfect", true, UserRoutes::perfect);
		b.add("user/creditDetails", true, UserRoutes::credit);
	}

	/** Registers a phone on its first login; checks the password after. Hands out a token. */
	private static Map<String, Object> login(Call c) {
		String phone = c.need("phone");
		String password = c.need("password");
		Map<String, Object> user = c.state.row("users", "phone", phone);
		if (user == null) {
			user = new LinkedHashMap<>();
			String userId = c.state.newId();
			user.put("userId", userId);
			user.put("phone", phone);
			user.put("password", password);
			user.put("nickName", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
			user.put("headImg", "");
			user.put("signature", "");
			user.put("easemobId", "sph" + userId);
			user.put("status", 1);
			user.put("isMerchant", 0);
			user.put("authState", -1);
			c.state.rows("users").add(user);
		} else if (!State.is(user.get("password"), password)) {
			throw Call.refuse("密码错误");
		}
		String userId = String.valueOf(user.get("userId"));
		Map<String, Object> data = c.state.userView(user, userId);
		data.put("phone", phone);
		data.put("token", c.state.newToken(user));
		data.put("supplierStateId", user.get("isMerchant"));
		data.put("credit", c.state.creditScore(userId));
		return data;
	}

	/** Stores the profile fields sent; the reply is the profile as now held. */
	private static Map<String, Object> perfect(Call c) {
		Map<String, Object> user = c.user();
		Map<String, Object> changes = new LinkedHashMap<>();
		for (String[] field : PROFILE) {
			String value = c.param(field[0]);
			if (value != null) {
				if (!value.trim().matches(field[1])) {
					throw Call.refuse(field[0] + "不正确");
				}
				changes.put(field[0], value.trim());
			}
		}
		if (changes.isEmpty()) {
			throw Call.refuse("没有要修改的资料");
		}
		user.putAll(changes);
		return c.state.userView(user, c.userId());
	}

	private static Map<String, Object> credit(Call c) {
		List<Map<String, Object>> history = new ArrayList<>();
		for (Map<String, Object> row : c.state.rows("credits")) {
			if (State.is(row.get("userId"), c.userId())) {
				history.add(row);
			}
		}
		Map<String, Object> data = c.page(history);
		Map<String, Object> user = new LinkedHashMap<>();
		user.put("creditScore", String.valueOf(c.state.creditScore(c.userId())));
		user.put("defaultCreditScore", String.valueOf(c.state.seed("defaultCreditScore")));
		data.put("user", user);
		return data;
	}
}
