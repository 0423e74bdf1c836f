package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in for the app's backend (see Backend): the seeded articles and their comments.
 */
final class SnsRoutes {

	static void register(Backend b) {
		b.add("sns/my/publishes", true, SnsRoutes::mine);
		b.add("sns/comment/submit", true, SnsRoutes::comment);
		b.add("sns/article/detail", false, SnsRoutes::detail);
	}

	/** An article with the number of users who commented on it and their avatars, oldest first. */
	private static Map<String, Object> detail(Call c) {
		Map<String, Object> article = new LinkedHashMap<>(c.state.need("articles", "articleId", c.need("articleId")));
		Set<String> users = new LinkedHashSet<>();
		for (Map<String, Object> comment : c.state.list("comments", String.valueOf(article.get("articleId")))) {
			users.add(String.valueOf(comment.get("userId")));
		}
		List<Object> heads = new ArrayList<>();
		for (String userId : users) {
			heads.add(c.state.row("users", "userId", userId).get("headImg"));
		}
		article.put("userNum", String.valueOf(users.size()));
		article.put("headList", heads);
		return article;
	}

	private static Map<String, Object> mine(Call c) {
		List<Map<String, Object>> mine = new ArrayList<>();
		for (Map<String, Object> row : c.state.rows("articles")) {
			if (State.is(row.get("userId"), c.userId())) {
				Map<String, Object> article = new LinkedHashMap<>(row);
				article.put("commentNum", c.state.list("comments", String.valueOf(row.get("articleId"))).size());
				mine.add(article);
			}
		}
		return c.page(mine);
	}

	private static Map<String, Object> comment(Call c) {
		Map<String, Object> article = c.state.need("articles", "articleId", c.need("articleId"));
		String content = c.need("content");
		if (content.length() > 500) {
			throw Call.refuse("评论不能超过500字");
		}
		List<Map<String, Object>> comments = c.state.list("comments", String.valueOf(article.get("articleId")));
		Map<String, Object> comment = new LinkedHashMap<>();
		comment.put("userId", c.userId());
		comment.put("content", content);
		comments.add(comment);
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("tip", "评论成功，共" + comments.size() + "条评论");
		data.put("commentNum", comments.size());
		return data;
	}
}
