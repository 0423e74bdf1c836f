package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend (see Backend): a seller's space, followed sellers, the
 * seller centre's summary and the seller's verification.
 */
final class MerchantRoutes {

	/** The tabs of a seller's space: typeId 1 on sale, 2 sold, 3 gloves. */
	private static final String[] TYPES = { "在售", "已售", "白手套" };

	/** An application's fields; the first four are needed. */
	private static final String[] AUTH_KEYS = { "realName", "idcard", "idcardFront", "idcardBack", "license",
			"wechatId", "sinaId", "tbLink", "address" };

	/** The application's pictures (Base64 text): kept, not served back. */
	private static final String[] AUTH_PICTURES = { "idcardFront", "idcardBack", "license" };

	static void register(Backend b) {
		b.add("v3/merchant/userzone", false, MerchantRoutes::zone);
		b.add("merchant/addLike", true, c -> follow(c, true));
		b.add("merchant/cancelLike", true, c -> follow(c, false));
		b.add("merchant/summary", true, MerchantRoutes::summary);
		b.add("merchant/auth/apply", true, MerchantRoutes::apply);
		b.add("merchant/auth/detail", true, MerchantRoutes::authDetail);
	}

	static boolean isGloves(Map<String, Object> goods) {
		double bizType = State.num(goods.get("bizType"));
		return bizType == 10 || bizType == 20;
	}

	private static Map<String, Object> zone(Call c) {
		Map<String, Object> seller = c.state.need("users", "userId", c.need("sellerId"));
		String sellerId = String.valueOf(seller.get("userId"));
		int typeId = c.number("typeId", 1);
		if (typeId < 1 || typeId > TYPES.length) {
			throw Call.refuse("typeId不正确");
		}
		List<List<Object>> byType = new ArrayList<>();
		for (int i = 0; i < TYPES.length; i++) {
			byType.add(new ArrayList<>());
		}
		for (Map<String, Object> goods : c.state.rows("goods")) {
			if (State.is(goods.get("sellerId"), sellerId) && State.listed(goods)) {
				int type = isGloves(goods) ? 3 : State.num(goods.get("goodsState")) == 100 ? 2 : 1;
				byType.get(type - 1).add(c.state.goods(goods, c.userId()));
			}
		}
		Map<String, Object> data = c.page(byType.get(typeId - 1));
		List<Object> tabs = new ArrayList<>();
		for (int i = 0; i < TYPES.length; i++) {
			if (i < 2 || !byType.get(i).isEmpty()) {
				Map<String, Object> tab = new LinkedHashMap<>();
				tab.put("value", String.valueOf(i + 1));
				tab.put("label", TYPES[i] + " " + byType.get(i).size());
				tabs.add(tab);
			}
		}
		data.put("userStatisNum", tabs);
		data.put("seller", c.state.userView(seller, c.userId()));
		Map<String, Object> share = new LinkedHashMap<>();
		share.put("linkUrl", c.state.seed("shareLink") + sellerId);
		share.put("picUrl", seller.get("headImg"));
		share.put("title", seller.get("nickName") + "的空间");
		share.put("desc", seller.get("signature"));
		data.put("shareInfo", share);
		return data;
	}

	private static Map<String, Object> follow(Call c, boolean on) {
		if (State.is(c.userId(), c.need("userId"))) {
			throw Call.refuse("不能关注自己");
		}
		String sellerId = c.mark("follows", "users", "userId", "userId", on);
		return c.state.userView(c.state.row("users", "userId", sellerId), c.userId());
	}

	private static Map<String, Object> summary(Call c) {
		String me = c.userId();
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("authState", authState(c));
		data.put("income", OrderRoutes.income(c.state, me));
		data.put("waitPayOrderCount", OrderRoutes.count(c.state, "sellerId", me, "waitPay"));
		data.put("waitSendOutOrderCount", OrderRoutes.count(c.state, "sellerId", me, "waitSendOut"));
		data.put("waitReceiveOrderCount", OrderRoutes.count(c.state, "sellerId", me, "waitReceive"));
		data.put("refundOrderCount", OrderRoutes.count(c.state, "sellerId", me, "refund"));
		data.put("saleDataAdv", c.state.seed("saleDataAdv"));
		return data;
	}

	private static Object authState(Call c) {
		Object authState = c.user().get("authState");
		return authState == null ? -1 : authState;
	}

	/**
	 * Keeps the application, with a new authId, and sets the state to 0 (under review); code 1 once
	 * verified (2).
	 */
	private static Map<String, Object> apply(Call c) {
		if (State.is(c.user().get("authState"), "2")) {
			throw new Call.Refused(1, "已通过认证");
		}
		Map<String, Object> application = new LinkedHashMap<>();
		application.put("authId", c.state.newId());
		for (int i = 0; i < AUTH_KEYS.length; i++) {
			application.put(AUTH_KEYS[i], i < 4 ? c.need(AUTH_KEYS[i]) : c.param(AUTH_KEYS[i]));
		}
		c.state.list("authApplies", c.userId()).add(application);
		c.user().put("authState", 0);
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("authState", 0);
		return data;
	}

	/** The verification state and the last application's texts (as AuthBean), if any. */
	private static Map<String, Object> authDetail(Call c) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("authState", authState(c));
		List<Map<String, Object>> applies = c.state.list("authApplies", c.userId());
		if (!applies.isEmpty()) {
			Map<String, Object> auth = new LinkedHashMap<>(applies.get(applies.size() - 1));
			for (String picture : AUTH_PICTURES) {
				auth.remove(picture);
			}
			data.put("auth", auth);
		}
		return data;
	}
}
