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
	private static final String[] TYPES = { "在售", "已售", "拳套" };

	private static final String[] AUTH_KEYS = { "realName", "idcard", "idcardFront", "idcardBack", "license",
			"wechatId", "sinaId", "tbLink", "address", "authId" };

	static void register(Backend b) {
		b.add("v3/merchant/userzone", false, MerchantRoutes::zone);
		b.add("merchant/addLike", true, c -> follow(c, true));
		b.add("merchant/cancelLike", true, c -> follow(c, false));
		b.add("merchant/summary", true, MerchantRoutes::summary);
		b.add("merchant/auth/apply", true, MerchantRoutes::apply);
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
			if (State.is(goods.get("sellerId"), sellerId)) {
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
		Object authState = c.user().get("authState");
		data.put("authState", authState == null ? -1 : authState);
		data.put("income", OrderRoutes.income(c.state, me));
		data.put("waitPayOrderCount", OrderRoutes.count(c.state, "sellerId", me, "waitPay"));
		data.put("waitSendOutOrderCount", OrderRoutes.count(c.state, "sellerId", me, "waitSendOut"));
		data.put("waitReceiveOrderCount", OrderRoutes.count(c.state, "sellerId", me, "waitReceive"));
		data.put("refundOrderCount", OrderRoutes.count(c.state, "sellerId", me, "refund"));
		data.put("saleDataAdv", c.state.seed("saleDataAdv"));
		return data;
	}

	/** Keeps the application and sets the state to 0 (under review); code 1 once verified (2). */
	private static Map<String, Object> apply(Call c) {
		if (State.is(c.user().get("authState"), "2")) {
			throw new Call.Refused(1, "已通过认证");
		}
		c.need("realName");
		c.need("idcard");
		Map<String, Object> application = new LinkedHashMap<>();
		for (String key : AUTH_KEYS) {
			application.put(key, c.param(key));
		}
		c.state.list("authApplies", c.userId()).add(application);
		c.user().put("authState", 0);
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("authState", 0);
		return data;
	}
}
