package stubs.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Dudu backend: c=information (the logistics-company directory, its comments, and likes).
 * A company is what a user saved with member/update_user; its i_id is the user's u_id.
 */
final class InformationHandler {
	private InformationHandler() {
	}

	static Map<String, Object> handle(String cm, Req r) throws Req.Fail {
		Store s = r.store;
		if (cm.equals("information/messagelist")) {
			Map<String, String> viewer = r.viewer();
			List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
			for (Map<String, String> u : FindHandler.newest(s.users)) {
				if (u.get("u_com_name") != null && (!r.has("u_province") || r.get("u_province").equals(u.get("dc_province")))
						&& (!r.has("u_city") || r.get("u_city").equals(u.get("dc_city")))) {
					all.add(company(s, u, viewer));
				}
			}
			// 排行榜：赞多的在前，赞数相同时近的在前
			r.nearest(all, "dc_lat", "dc_lng");
			Collections.sort(all, new Comparator<Map<String, Object>>() {
				@Override
				public int compare(Map<String, Object> a, Map<String, Object> b) {
					return Integer.parseInt((String) b.get("u_heart")) - Integer.parseInt((String) a.get("u_heart"));
				}
			});
			// 排行榜的页码从 0 开始
			return Req.ok("count", all.size(), "list_count", String.valueOf(all.size()), "list", r.page(all, 0, 0));
		}
		Map<String, String> me = r.me();
		if (cm.equals("information/support")) {
			Map<String, String> u = Store.row(s.users, "u_id", r.get("s_id"));
			if (u == null) {
				throw new Req.Fail("用户不存在");
			}
			if ("1".equals(r.get("type"))) {
				Store.set(s.likes, u.get("u_id")).add(me.get("u_id"));
			} else {
				Store.set(s.likes, u.get("u_id")).remove(me.get("u_id"));
			}
			return Req.ok("s_id", u.get("u_id"), "u_heart", String.valueOf(Store.set(s.likes, u.get("u_id")).size()));
		}
		Map<String, String> u = Store.row(s.users, "u_id", r.get("i_id"));
		if (u == null || u.get("u_com_name") == null) {
			throw new Req.Fail("公司不存在");
		}
		if (cm.equals("information/company_list")) {
			Map<String, Object> out = Req.ok();
			out.putAll(company(s, u, me));
			return out;
		} else if (cm.equals("information/comment_add")) {
			s.comments.add(Store.record("dc_id", s.id(), "i_id", u.get("u_id"), "u_id", me.get("u_id"),
					"e_content", r.need("e_content", "评论内容不能为空"), "e_create_date", Store.now()));
		} else if (!cm.equals("information/comment_list")) {
			return null;
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, String> c : FindHandler.newest(Store.rows(s.comments, "i_id", u.get("u_id")))) {
			Map<String, String> from = s.userById(c.get("u_id"));
			list.add(Req.o("dc_id", c.get("dc_id"), "u_name", from.get("u_name"), "u_avatar", from.get("u_avatar"),
					"e_content", c.get("e_content"), "e_create_date", c.get("e_create_date")));
		}
		return Req.ok("list", list);
	}

	/** 物流公司（InfoUser 的字段） */
	private static Map<String, Object> company(Store s, Map<String, String> u, Map<String, String> viewer) {
		Map<String, Object> o = Req.o("i_id", u.get("u_id"), "i_name", u.get("u_com_name"), "u_com_name", u.get("u_com_name"),
				"i_com_content", u.get("u_com_content"), "u_com_content", u.get("u_com_content"), "i_com_pic", u.get("u_bus_img"),
				"i_run_line", u.get("u_bus_lines"), "u_info_count", String.valueOf(Store.rows(s.comments, "i_id", u.get("u_id")).size()),
				"dc_address", u.get("dc_address"), "u_address", u.get("dc_address"), "dc_province", u.get("dc_province"),
				"dc_city", u.get("dc_city"), "dc_lat", u.get("dc_lat"), "dc_lng", u.get("dc_lng"), "u_lat", u.get("dc_lat"),
				"u_lng", u.get("dc_lng"), "dc_uname", u.get("dc_uname"), "dc_tel", u.get("dc_tel"));
		s.person(o, u, viewer);
		return o;
	}
}
