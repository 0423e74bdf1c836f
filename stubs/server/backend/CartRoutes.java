package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in for the app's backend (see Backend): the cart.
 */
final class CartRoutes {

	static void register(Backend b) {
		b.add("cart/add", true, CartRoutes::add);
		b.add("cart/getNum", true, c -> count(c.state.set("cart", c.userId())));
	}

	/** Service goods, or goods on sale and not the user's own, once each. */
	private static Map<String, Object> add(Call c) {
		Map<String, Object> goods = c.state.row("services", "goodsId", c.need("goodsId"));
		if (goods == null) {
			goods = c.state.need("goods", "goodsId", c.need("goodsId"));
		}
		int state = (int) State.num(goods.get("goodsState"));
		if (state == 100 || state == 8 || state == 2) {
			throw Call.refuse("商品已售出或已下架");
		}
		if (State.is(goods.get("sellerId"), c.userId())) {
			throw Call.refuse("不能购买自己的商品");
		}
		Set<String> cart = c.state.set("cart", c.userId());
		if (!cart.add(String.valueOf(goods.get("goodsId")))) {
			throw Call.refuse("商品已在购物车中");
		}
		return count(cart);
	}

	private static Map<String, Object> count(Set<String> cart) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("result", cart.size());
		return data;
	}
}
