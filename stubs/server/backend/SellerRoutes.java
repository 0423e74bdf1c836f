package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend (see Backend): what a seller publishes, their goods by
 * state for goods management, and the orders they sold. Published goods wait for review (goodsState
 * 11); nothing here reviews them.
 */
final class SellerRoutes {

	/** Goods management's tabs (goodsState param) and the goodsState values each lists. */
	private static final Map<String, List<String>> GOODS_TABS = Map.of("11", List.of("11"), "31", List.of("1", "2"),
			"38", List.of("8"), "12", List.of("12"));

	/** The sold-order tabs (orderState param, the page index): all, wait pay, send out, done, receive, refund. */
	private static final List<List<String>> ORDER_TABS = List.of(List.of(), List.of("waitPay"), List.of("waitSendOut"),
			List.of("waitEvaluate", "done"), List.of("waitReceive"), List.of("refund"));

	private static final Map<String, String> STATE_NAMES = Map.of("waitPay", "待付款", "waitSendOut", "待发货",
			"waitReceive", "待收货", "waitEvaluate", "待评价", "refund", "退款中", "done", "已完成");

	static void register(Backend b) {
		b.add("user/goods/toPublish", true, SellerRoutes::toPublish);
		b.add("user/goods/publish/apply", true, SellerRoutes::publish);
		b.add("v2/user/goods/list", true, SellerRoutes::goods);
		b.add("v2/user/order/list", true, SellerRoutes::orders);
	}

	/** The seeded publishing config: hot tags, the service fee's text and rules, goods management's hint. */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> toPublish(Call c) {
		return new LinkedHashMap<>((Map<String, Object>) c.state.seed("publishConfig"));
	}

	/** Keeps the goods under review; the sale price is needed, the buy price may be 0 or missing. */
	private static Map<String, Object> publish(Call c) {
		String title = c.need("publishTitle");
		String price = OrderRoutes.price(c.need("publishPrice"));
		String purchase = c.param("purchasePrice");
		purchase = purchase == null || State.num(purchase) == 0 ? "" : OrderRoutes.price(purchase);
		if (State.num(price) == 0) {
			throw Call.refuse("请填写售价");
		}
		Map<String, Object> goods = new LinkedHashMap<>();
		goods.put("goodsId", c.state.newId());
		goods.put("sellerId", c.userId());
		goods.put("brandName", title);
		goods.put("describe", c.param("describe"));
		goods.put("hotTag", c.param("hotTag"));
		goods.put("canBargain", "1".equals(c.param("canBargain")) ? "1" : "0");
		goods.put("goodsThumb", "");
		goods.put("bizType", 1);
		goods.put("goodsState", 11);
		goods.put("salePrice", price);
		goods.put("purchasePrice", purchase);
		goods.put("discount", purchase.isEmpty() ? "" : String.format("%.1f折", 10 * State.num(price) / State.num(purchase)));
		goods.put("usageStateName", "");
		goods.put("brushDesc", "刚刚");
		goods.put("cornerTags", new ArrayList<>());
		goods.put("customerTags", new ArrayList<>());
		goods.put("activityType", 0);
		goods.put("giftType", 0);
		goods.put("isMerchantAuth", c.user().get("isMerchant"));
		c.state.rows("goods").add(goods);
		return new LinkedHashMap<>(goods);
	}

	/** The caller's own goods in one management tab, newest first. */
	private static Map<String, Object> goods(Call c) {
		List<String> states = GOODS_TABS.get(c.need("goodsState"));
		if (states == null) {
			throw Call.refuse("goodsState不正确");
		}
		List<Map<String, Object>> mine = new ArrayList<>();
		for (Map<String, Object> row : c.state.rows("goods")) {
			if (State.is(row.get("sellerId"), c.userId()) && states.contains(String.valueOf(row.get("goodsState")))) {
				mine.add(0, c.state.goods(row, c.userId()));
			}
		}
		return c.page(mine);
	}

	/** The orders the caller sold, in one tab, with the goods' name and the state's name. */
	private static Map<String, Object> orders(Call c) {
		int tab = c.number("orderState", 0);
		if (tab < 0 || tab >= ORDER_TABS.size()) {
			throw Call.refuse("orderState不正确");
		}
		List<Map<String, Object>> sold = new ArrayList<>();
		for (Map<String, Object> row : c.state.rows("orders")) {
			String state = String.valueOf(row.get("state"));
			if (State.is(row.get("sellerId"), c.userId()) && (tab == 0 || ORDER_TABS.get(tab).contains(state))) {
				Map<String, Object> order = new LinkedHashMap<>(row);
				Map<String, Object> goods = c.state.row("goods", "goodsId", String.valueOf(row.get("goodsId")));
				order.put("goodsName", goods == null ? "" : goods.get("brandName"));
				order.put("stateName", STATE_NAMES.get(state));
				sold.add(order);
			}
		}
		return c.page(sold);
	}
}
