package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend (see Backend): the home feed and goods the user likes.
 */
final class GoodsRoutes {

	static void register(Backend b) {
		b.add("home/index", false, c -> {
			List<Map<String, Object>> feed = new ArrayList<>();
			for (Map<String, Object> row : c.state.rows("goods")) {
				// Off the shelf (8), locked (2) and unreviewed goods stay out of the feed.
				if (State.is(row.get("goodsState"), "1") || State.is(row.get("goodsState"), "100")) {
					feed.add(c.state.goods(row, c.userId()));
				}
			}
			return c.page(feed);
		});
		b.add("user/goods/addLike", true, c -> like(c, true));
		b.add("user/goods/cancelLike", true, c -> like(c, false));
		b.add("user/goods/like/list", true, c -> {
			List<Map<String, Object>> liked = new ArrayList<>();
			for (String goodsId : c.state.set("likes", c.userId())) {
				liked.add(0, c.state.goods(c.state.row("goods", "goodsId", goodsId), c.userId()));
			}
			return c.page(liked);
		});
	}

	private static Map<String, Object> like(Call c, boolean like) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("goodsId", c.mark("likes", "goods", "goodsId", "goodsId", like));
		data.put("favor", like ? "1" : "0");
		return data;
	}
}
