package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend (see Backend): the seeded orders, counted for the
 * "me" page, and a seller's price change. An order's state is waitPay, waitSendOut, waitReceive,
 * waitEvaluate, refund or done.
 */
final class OrderRoutes {

	static void register(Backend b) {
		b.add("order/mine", true, OrderRoutes::mine);
		b.add("order/seller/modify", true, OrderRoutes::modify);
	}

	/** Orders where the user is role (buyerId or sellerId) in that state; null state counts all but done. */
	static int count(State s, String role, String userId, String state) {
		int n = 0;
		for (Map<String, Object> order : s.rows("orders")) {
			boolean inState = state == null ? !State.is(order.get("state"), "done") : State.is(order.get("state"), state);
			n += inState && State.is(order.get(role), userId) ? 1 : 0;
		}
		return n;
	}

	/** What the user's done sales brought in. */
	static String income(State s, String userId) {
		double sum = 0;
		for (Map<String, Object> order : s.rows("orders")) {
			if (State.is(order.get("sellerId"), userId) && State.is(order.get("state"), "done")) {
				sum += State.num(order.get("goodsPrice"));
			}
		}
		return State.money(sum);
	}

	private static Map<String, Object> mine(Call c) {
		String me = c.userId();
		Map<String, Object> counts = new LinkedHashMap<>();
		counts.put("waitPayOrderCount", count(c.state, "buyerId", me, "waitPay"));
		counts.put("waitSendOutOrderCount", count(c.state, "buyerId", me, "waitSendOut"));
		counts.put("waitReceiveOrderCount", count(c.state, "buyerId", me, "waitReceive"));
		counts.put("waitEvaluateOrderCount", count(c.state, "buyerId", me, "waitEvaluate"));
		counts.put("publishWaitSendCount", count(c.state, "sellerId", me, "waitSendOut"));
		counts.put("sellerOrderCount", count(c.state, "sellerId", me, null));
		int gloves = 0;
		int glovesToConfirm = 0;
		for (Map<String, Object> goods : c.state.rows("goods")) {
			if (State.is(goods.get("sellerId"), me) && MerchantRoutes.isGloves(goods)) {
				gloves++;
				glovesToConfirm += State.num(goods.get("goodsState")) == 2 ? 1 : 0;
			}
		}
		counts.put("glovesConfirmCount", glovesToConfirm);
		counts.put("displaceCount", gloves);
		double redbag = 0;
		for (Map<String, Object> coupon : c.state.list("coupons", me)) {
			redbag += State.num(coupon.get("bonusMoney"));
		}
		counts.put("bonusValidCount", c.state.list("coupons", me).size());
		counts.put("redbagTotal", State.money(redbag));
		counts.put("cashTotal", income(c.state, me));
		counts.put("coinBalance", State.money(State.num(c.user().get("coinBalance"))));
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("orderCount", counts);
		data.put("user", c.state.userView(c.user(), me));
		return data;
	}

	/** The seller sets a new price on an order that is not paid yet. */
	private static Map<String, Object> modify(Call c) {
		Map<String, Object> order = c.state.need("orders", "orderId", c.need("orderId"));
		if (!State.is(order.get("sellerId"), c.userId())) {
			throw Call.refuse("不是你卖出的订单");
		}
		if (!State.is(order.get("state"), "waitPay")) {
			throw Call.refuse("只能修改待付款订单的价格");
		}
		order.put("goodsPrice", price(c.need("goodsPrice")));
		return new LinkedHashMap<>(order);
	}

	/** A price as typed (up to 8 digits and 2 decimals) with two decimals; refused otherwise. */
	static String price(String value) {
		if (!value.trim().matches("\\d{1,8}(\\.\\d{1,2})?")) {
			throw Call.refuse("价格不正确");
		}
		return State.money(Double.parseDouble(value.trim()));
	}
}
