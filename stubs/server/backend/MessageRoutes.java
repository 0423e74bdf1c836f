package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in for the app's backend (see Backend): the seeded system messages, read once listed.
 */
final class MessageRoutes {

	static void register(Backend b) {
		b.add("user/message/list", true, c -> {
			Map<String, Object> page = c.page(messages(c));
			for (Object row : (List<?>) page.get("result")) {
				c.state.set("readMessages", c.userId()).add(String.valueOf(((Map<?, ?>) row).get("msgId")));
			}
			return page;
		});
		b.add("user/message/count", true, c -> {
			int unread = 0;
			Set<String> read = c.state.set("readMessages", c.userId());
			for (Map<String, Object> row : messages(c)) {
				unread += read.contains(String.valueOf(row.get("msgId"))) ? 0 : 1;
			}
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("result", unread);
			return data;
		});
	}

	/** The messages to everyone (no userId) and to the caller, as seeded (newest first). */
	private static List<Map<String, Object>> messages(Call c) {
		List<Map<String, Object>> mine = new ArrayList<>();
		for (Map<String, Object> row : c.state.rows("messages")) {
			if (row.get("userId") == null || State.is(row.get("userId"), c.userId())) {
				mine.add(row);
			}
		}
		return mine;
	}
}
