package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in for the app's backend (see Backend): the home feed, goods by category, goods
 * details and goods the user likes.
 */
final class GoodsRoutes {

	static void register(Backend b) {
		b.add("home/index", false, GoodsRoutes::home);
		b.add("user/goods/addLike", true, c -> like(c, true));
		b.add("user/goods/cancelLike", true, c -> like(c, false));
		b.add("user/goods/like/list", true, c -> {
			List<Map<String, Object>> liked = new ArrayList<>();
			for (String goodsId : c.state.set("likes", c.userId())) {
				liked.add(0, c.state.goods(c.state.row("goods", "goodsId", goodsId), c.userId()));
			}
			return c.page(liked);
		});
		b.add("xz/list", false, GoodsRoutes::list);
		b.add("xz/detail", false, GoodsRoutes::detail);
		b.add("yh/detail", false, GoodsRoutes::wareDetail);
	}

	/** A goods item with its brand, its pictures and a line on its state and price. */
	private static Map<String, Object> detail(Call c) {
		Map<String, Object> row = c.state.need("goods", "goodsId", c.need("goodsId"));
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("goods", c.state.goods(row, c.userId()));
		data.put("brand", c.state.row("brands", "brandId", String.valueOf(row.get("brandId"))));
		data.put("gallerys", Collections.singletonList(Collections.singletonMap("picUrl", row.get("goodsThumb"))));
		data.put("bizAdvantage", row.get("usageStateName") + "，原价¥" + row.get("purchasePrice") + "，" + row.get("discount"));
		return data;
	}

	/** A ware (bizType above 200) and the service goods sold with it. */
	private static Map<String, Object> wareDetail(Call c) {
		Map<String, Object> row = c.state.need("goods", "goodsId", c.need("goodsId"));
		List<Map<String, Object>> services = new ArrayList<>();
		for (Map<String, Object> service : c.state.rows("services")) {
			if (State.is(service.get("wareId"), String.valueOf(row.get("goodsId")))) {
				services.add(service);
			}
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("goods", c.state.goods(row, c.userId()));
		data.put("result", services);
		return data;
	}

	/**
	 * The home feed; typeId "2" only the goods of the brands the caller follows. Pages of 4 goods (two
	 * rows), so that the seed's few goods make more than one page.
	 */
	private static Map<String, Object> home(Call c) {
		boolean followed = State.is(c.param("typeId"), "2");
		if (followed && c.user() == null) {
			throw new Call.Refused(401, "登录后查看关注品牌的商品");
		}
		Set<String> brands = c.state.set("brands", c.userId());
		if (followed && brands.isEmpty()) {
			throw Call.refuse("还没有关注的品牌");
		}
		List<Map<String, Object>> feed = new ArrayList<>();
		for (Map<String, Object> row : c.state.rows("goods")) {
			// Off the shelf (8), locked (2) and unreviewed goods stay out of the feed.
			if ((State.is(row.get("goodsState"), "1") || State.is(row.get("goodsState"), "100"))
					&& (!followed || brands.contains(String.valueOf(row.get("brandId"))))) {
				feed.add(c.state.goods(row, c.userId()));
			}
		}
		return c.page(feed, 4);
	}

	/**
	 * The goods a seller's space shows too (on sale, locked, sold out) whose field matches the filter
	 * "field:value", e.g. subCateId:101 (a category cell's value), page by page.
	 */
	private static Map<String, Object> list(Call c) {
		String[] filter = c.need("filter").split(":", 2);
		if (filter.length < 2) {
			throw Call.refuse("filter不正确");
		}
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> row : c.state.rows("goods")) {
			if (State.listed(row) && State.is(row.get(filter[0]), filter[1])) {
				found.add(c.state.goods(row, c.userId()));
			}
		}
		return c.page(found);
	}

	private static Map<String, Object> like(Call c, boolean like) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("goodsId", c.mark("likes", "goods", "goodsId", "goodsId", like));
		data.put("favor", like ? "1" : "0");
		return data;
	}
}
