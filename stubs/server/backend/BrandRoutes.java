package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the stand-in for the app's backend (see Backend): the brand catalogue, followed brands and the
 * categories page.
 */
final class BrandRoutes {

	static void register(Backend b) {
		b.add("goodsbrand/list", false, BrandRoutes::list);
		b.add("brand/addAttention", true, c -> attention(c, true));
		b.add("brand/cancelAttention", true, c -> attention(c, false));
		b.add("home/category", false, BrandRoutes::categories);
	}

	/** Brands grouped by their letter, A to Z; isFocus "1" for those the caller follows. */
	private static Map<String, Object> list(Call c) {
		Map<String, List<Object>> byLetter = new TreeMap<>();
		for (Map<String, Object> row : c.state.rows("brands")) {
			Map<String, Object> brand = new LinkedHashMap<>(row);
			brand.put("isFocus", c.state.set("brands", c.userId()).contains(String.valueOf(row.get("brandId"))) ? "1" : "0");
			byLetter.computeIfAbsent(String.valueOf(row.get("letter")), k -> new ArrayList<>()).add(brand);
		}
		List<Object> brands = new ArrayList<>();
		for (Map.Entry<String, List<Object>> e : byLetter.entrySet()) {
			Map<String, Object> group = new LinkedHashMap<>();
			group.put("letter", e.getKey());
			group.put("subBrandList", e.getValue());
			brands.add(group);
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("brands", brands);
		data.put("advGroup", c.state.seed("brandAdvGroup"));
		return data;
	}

	private static Map<String, Object> attention(Call c, boolean follow) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("brandId", c.mark("brands", "brands", "brandId", "brandId", follow));
		data.put("isFocus", follow ? "1" : "0");
		return data;
	}

	/** The seeded categories, each with its sub-categories (labels) and hot brands. */
	private static Map<String, Object> categories(Call c) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("result", c.state.rows("categories"));
		return data;
	}
}
