package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend (see Backend): coupons, got by exchanging a seeded code.
 */
final class CouponRoutes {

	static void register(Backend b) {
		b.add("userBonus/getUserBonus", true, c -> coupons(c, c.state.list("coupons", c.userId())));
		b.add("userBonus/receiveBonusByBonusCode", true, CouponRoutes::exchange);
		b.add("v3/userBonus/getBonusByOrder", true, CouponRoutes::forOrder);
	}

	private static Map<String, Object> coupons(Call c, List<Map<String, Object>> result) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("result", result);
		data.put("bonusAdv", c.state.seed("bonusAdv"));
		return data;
	}

	/** Each code gives its coupon once per user. */
	private static Map<String, Object> exchange(Call c) {
		Map<String, Object> code = c.state.row("bonusCodes", "bonusCode", c.need("bonusCode"));
		if (code == null) {
			throw Call.refuse("兑换码无效");
		}
		if (!c.state.set("bonusCodes", c.userId()).add(String.valueOf(code.get("bonusCode")))) {
			throw Call.refuse("该兑换码已兑换过");
		}
		Map<String, Object> coupon = new LinkedHashMap<>(code);
		coupon.remove("bonusCode");
		coupon.put("bonusId", c.state.newId());
		coupon.put("channelType", c.param("channelType"));
		c.state.list("coupons", c.userId()).add(coupon);
		return coupon;
	}

	/** The user's coupons whose minMoney the order reaches; goods is a list of {goodsId} or of ids. */
	private static Map<String, Object> forOrder(Call c) {
		if (!(c.raw("goods") instanceof List)) {
			throw Call.refuse("缺少参数goods");
		}
		double total = 0;
		for (Object item : (List<?>) c.raw("goods")) {
			Object id = item instanceof Map ? ((Map<?, ?>) item).get("goodsId") : item;
			total += State.num(c.state.need("goods", "goodsId", String.valueOf(id)).get("salePrice"));
		}
		List<Map<String, Object>> usable = new ArrayList<>();
		for (Map<String, Object> coupon : c.state.list("coupons", c.userId())) {
			if (State.num(coupon.get("minMoney")) <= total) {
				usable.add(coupon);
			}
		}
		return coupons(c, usable);
	}
}
