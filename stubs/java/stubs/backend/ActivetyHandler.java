package stubs.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Dudu backend: c=activety (the business-circle feed: list, post with pictures, delete).
 */
final class ActivetyHandler {
	private ActivetyHandler() {
	}

	static Map<String, Object> handle(String cm, Req r) throws Req.Fail {
		Store s = r.store;
		Map<String, String> me = r.me();
		String uId = me.get("u_id");
		if (cm.equals("activety/activety_list")) {
			List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
			for (Map<String, String> post : FindHandler.newest(s.posts)) {
				if (!"1".equals(r.get("type")) || uId.equals(post.get("u_id"))) {
					Map<String, String> u = s.userById(post.get("u_id"));
					List<String> photos = post.get("photos").isEmpty() ? new ArrayList<String>()
							: Arrays.asList(post.get("photos").split("\\|"));
					all.add(Req.o("id", post.get("id"), "du_id", post.get("u_id"), "eid", u.get("eid"), "name", u.get("u_name"),
							"photo_100", u.get("u_avatar"), "detail", post.get("detail"), "dateline", post.get("dateline"),
							"photo_thumb", photos, "photo_arr", photos));
				}
			}
			return Req.ok("totals", all.size(), "list", r.page(all, 1, 10));
		} else if (cm.equals("activety/add_activety_info")) {
			StringBuilder photos = new StringBuilder();
			for (int i = 1; r.files.containsKey("img" + i); i++) {
				photos.append(photos.length() == 0 ? "" : "|").append(r.upload("img" + i, "/" + uId + "/"));
			}
			if (!r.has("detail") && photos.length() == 0) {
				throw new Req.Fail("请添加文字信息或者图片");
			}
			s.posts.add(Store.record("id", s.id(), "u_id", uId, "detail", r.get("detail"), "photos", photos.toString(),
					"dateline", Store.now()));
			return Req.ok();
		} else if (cm.equals("activety/delete_activety")) {
			Map<String, String> post = Store.row(s.posts, "id", r.get("id"));
			if (post == null || !uId.equals(post.get("u_id"))) {
				throw new Req.Fail("动态不存在");
			}
			s.posts.remove(post);
			return Req.ok();
		}
		return null;
	}
}
