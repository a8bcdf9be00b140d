package stubs.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.midalin.dudu.config.Constant;

/**
 * Stand-in for the Dudu backend: c=findcar and c=findgoods (publishing goods and empty cars, the goods and car
 * lists and details, grabbing an order, re-publishing, rating lists).
 */
final class FindHandler {
	private FindHandler() {
	}

	static Map<String, Object> handle(String cm, Req r) throws Req.Fail {
		Store s = r.store;
		if (cm.equals("findgoods/goods_list")) {
			Map<String, String> viewer = r.viewer();
			List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
			for (Map<String, String> g : newest(s.goods)) {
				Map<String, String> u = s.userById(g.get("u_id"));
				if ("0".equals(g.get("g_status")) && matches(r, "dg_start_city", g.get("dg_start_city"))
						&& matches(r, "dg_end_city", g.get("dg_end_city")) && matches(r, "dgt_id", g.get("dgt_id"))
						&& fits(r, "dct_id", g.get("dct_id"), Constant.CAR_STYLE) && fits(r, "dcl_id", g.get("dcl_id"), Constant.CAR_LENGHT)
						&& (!r.has("dg_weight") || fitsLoad(g.get("dg_wight_volumn"), g.get("dg_weight_type"), r.get("dg_weight"), r.get("dcw_type")))
						&& (!r.has("u_phone") || String.valueOf(u.get("u_phone")).contains(r.get("u_phone")))) {
					all.add(goods(s, g, viewer));
				}
			}
			r.nearest(all, "dg_lat", "dg_lng");
			return Req.ok("count", all.size(), "list", r.page(all, 1, 0));
		} else if (cm.equals("findcar/car_list")) {
			Map<String, String> viewer = r.viewer();
			List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
			for (Map<String, String> route : newest(s.routes)) {
				Map<String, String> car = s.car(route.get("c_id")), u = s.userById(route.get("u_id"));
				// 找车的载重条件：dcw_type 为载重，dg_weight 为单位
				if (matches(r, "car_start", route.get("car_start")) && matches(r, "car_end", route.get("end_start"))
						&& matches(r, "dct_id", car.get("duc_type")) && matches(r, "dcl_id", car.get("duc_length"))
						&& (!r.has("dcw_type") || fitsLoad(r.get("dcw_type"), r.get("dg_weight"), car.get("duc_weight"), "1"))
						&& (!r.has("u_phone") || (u.get("u_phone") + " " + car.get("duc_iphone")).contains(r.get("u_phone")))) {
					all.add(car(s, route, viewer));
				}
			}
			r.nearest(all, "dg_lat", "dg_lng");
			return Req.ok("count", all.size(), "list", r.page(all, 1, 0));
		} else if (cm.equals("findgoods/comment_info") || cm.equals("findcar/comment_info")) {
			Map<String, String> u = Store.row(s.users, "u_id", r.get("u_id"));
			if (u == null) {
				throw new Req.Fail("用户不存在");
			}
			Map<String, Object> out = Req.ok();
			s.person(out, u, r.me());
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, String> e : newest(Store.rows(s.ratings, "to_id", u.get("u_id")))) {
				if (e.get("kind").equals(cm.startsWith("findcar") ? "car" : "grad")) {
					Map<String, String> from = s.userById(e.get("from_id"));
					list.add(Req.o("u_name", from.get("u_name"), "u_avatar", from.get("u_avatar"), "u_star", e.get("e_score"),
							"e_content", e.get("e_content"), "e_create_time", e.get("e_create_time")));
				}
			}
			out.put("list", list);
			return out;
		}
		Map<String, String> me = r.me();
		String uId = me.get("u_id");
		if (cm.equals("findcar/goods_add")) {
			Map<String, String> g = Store.record("dg_id", s.id(), "u_id", uId, "g_status", "0", "g_comment", "2",
					"insert_time", Store.now());
			r.copy(g, "dg_depart", "dg_depart", "dg_bourn", "dg_bourn", "dg_lng", "dg_lng", "dg_lat", "dg_lat",
					"start_time", "start_time", "dg_name", "dg_name", "dg_iphone", "dg_iphone", "dg_start_city", "dg_start_city",
					"dg_end_city", "dg_end_city", "dcl_id", "dcl_id", "dct_id", "dct_id", "dgt_id", "dgt_id",
					"dg_wight_volumn", "dg_wight_volumn", "dg_weight_type", "dg_weight_type", "dg_content", "dg_content");
			String voice = r.upload("u_recorder", "/recorder/" + uId + "/");
			g.put("du_recorder", voice == null ? null : "recorder/" + uId + "/" + voice);
			s.goods.add(g);
			return Req.ok("dg_id", g.get("dg_id"));
		} else if (cm.equals("findgoods/two_key")) {
			Map<String, String> car = mine(s, r.get("c_id"), uId);
			Map<String, String> route = Store.record("de_id", s.id(), "u_id", uId, "c_id", car.get("duc_id"),
					"insert_time", Store.now());
			r.copy(route, "dg_depart", "dg_depart", "dg_bourn", "dg_bourn", "dg_lng", "dg_lng", "dg_lat", "dg_lat",
					"car_start", "car_start", "end_start", "end_start", "dg_content", "dg_content");
			String voice = r.upload("u_recorder", "/recorder/" + uId + "/");
			route.put("u_recorder", voice == null ? null : "recorder/" + uId + "/" + voice);
			s.routes.add(route);
			return Req.ok("de_id", route.get("de_id"));
		} else if (cm.equals("findgoods/goods_particulars")) {
			Map<String, String> g = Store.row(s.goods, "dg_id", r.get("g_id"));
			if (g == null) {
				throw new Req.Fail("货源不存在");
			}
			Map<String, Object> out = Req.ok();
			out.putAll(goods(s, g, me));
			r.nearest(new ArrayList<Map<String, Object>>(Collections.singletonList(out)), "dg_lat", "dg_lng");
			return out;
		} else if (cm.equals("findcar/car_particulars")) {
			Map<String, String> car = Store.row(s.cars, "duc_id", r.get("c_id"));
			if (car == null) {
				throw new Req.Fail("车辆不存在");
			}
			// 指定的车源，否则该车最近发布的车源
			Map<String, String> route = Store.row(s.routes, "de_id", r.get("de_id"));
			List<Map<String, String>> routes = Store.rows(s.routes, "c_id", car.get("duc_id"));
			if ((route == null || !routes.contains(route)) && !routes.isEmpty()) {
				route = routes.get(routes.size() - 1);
			}
			Map<String, Object> out = Req.ok();
			out.putAll(car(s, route == null ? Store.record("c_id", car.get("duc_id"), "u_id", car.get("u_id")) : route, me));
			r.nearest(new ArrayList<Map<String, Object>>(Collections.singletonList(out)), "dg_lat", "dg_lng");
			out.putAll(Req.o("c_id", car.get("duc_id"), "c_no", car.get("duc_plate"), "c_pic", car.get("duc_car_pic"),
					"u_xs_pic", car.get("duc_xs_pic"), "c_phone", car.get("duc_iphone"),
					// 车型描述：车型和核准载重（页面在后面加"吨"）
					"c_type", out.get("dct_name") + (car.get("duc_weight") == null ? "" : " " + car.get("duc_weight")),
					"c_load_type", "1", "c_load_remain", car.get("duc_weight"),
					"c_distance", r.has("removing") ? r.get("removing") : out.get("removing")));
			return out;
		} else if (cm.equals("findgoods/ava_car") || cm.equals("findgoods/ava_car_list")) {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, String> car : Store.rows(s.cars, "u_id", uId)) {
				boolean free = true;
				for (Map<String, String> b : Store.rows(s.bids, "c_id", car.get("duc_id"))) {
					free &= !"14".contains(b.get("g_send_status"))
							&& !(b.get("g_id").equals(r.get("g_id")) && "0".equals(b.get("g_send_status")));
				}
				String pic = car.get("duc_car_pic");
				if (free) {
					list.add(Req.o("c_id", car.get("duc_id"), "c_no", car.get("duc_plate"),
							"c_type", Store.name(Constant.CAR_STYLE, car.get("duc_type")),
							"c_pic", pic == null || cm.endsWith("ava_car") ? pic : "http://img.example/car/" + uId + "/" + pic));
				}
			}
			return Req.ok("list", list);
		} else if (cm.equals("findgoods/catch_goods")) {
			Map<String, String> g = Store.row(s.goods, "dg_id", r.get("g_id"));
			Map<String, String> car = mine(s, r.get("c_id"), uId);
			if (g == null || !"0".equals(g.get("g_status"))) {
				throw new Req.Fail("该货源已失效");
			}
			if (uId.equals(g.get("u_id"))) {
				throw new Req.Fail("不能抢自己发布的货源");
			}
			for (Map<String, String> b : Store.rows(s.bids, "g_id", g.get("dg_id"))) {
				if (car.get("duc_id").equals(b.get("c_id")) && "0".equals(b.get("g_send_status"))) {
					throw new Req.Fail("该车已抢过此单");
				}
			}
			s.bids.add(Store.record("o_id", s.id(), "g_id", g.get("dg_id"), "u_id", uId, "c_id", car.get("duc_id"),
					"g_send_status", "0", "g_comment", "2", "gr_create_time", Store.now()));
			return Req.ok();
		} else if (cm.equals("findgoods/agin_add_goods")) {
			Map<String, String> g = Store.row(s.goods, "dg_id", r.get("g_id"));
			if (g == null || !uId.equals(g.get("u_id"))) {
				throw new Req.Fail("货源不存在");
			}
			if (!"0".equals(g.get("g_status")) && !"3".equals(g.get("g_status"))) {
				throw new Req.Fail("该订单已确认，不能再次发布");
			}
			g.put("g_status", "0");
			g.put("insert_time", Store.now());
			s.goods.remove(g);
			s.goods.add(g);
			return Req.ok();
		}
		return null;
	}

	/** 条件没传，或与记录的值相同 */
	private static boolean matches(Req r, String param, String value) {
		return !r.has(param) || r.get(param).equals(value);
	}

	/** 条件没传，或与记录的值相同，或货源对车的要求为最后一项"不限" */
	private static boolean fits(Req r, String param, String value, String[] names) {
		return matches(r, param, value) || String.valueOf(names.length).equals(value);
	}

	/** 装得下：重量（1吨 2公斤）不超过载重（折成公斤比），体积（3方）只和方比 */
	private static boolean fitsLoad(String amount, String unit, String load, String loadUnit) {
		try {
			if ("3".equals(unit) || "3".equals(loadUnit)) {
				return "3".equals(unit) && "3".equals(loadUnit) && Double.parseDouble(amount) <= Double.parseDouble(load);
			}
			return kilos(amount, unit) <= kilos(load, loadUnit);
		} catch (RuntimeException e) {
			return false;
		}
	}

	private static double kilos(String amount, String unit) {
		return Double.parseDouble(amount) * ("1".equals(unit) ? 1000 : 1);
	}

	static List<Map<String, String>> newest(List<Map<String, String>> list) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>(list);
		Collections.reverse(out);
		return out;
	}

	private static Map<String, String> mine(Store s, String cId, String uId) throws Req.Fail {
		Map<String, String> car = Store.row(s.cars, "duc_id", cId);
		if (car == null || !uId.equals(car.get("u_id"))) {
			throw new Req.Fail("车辆不存在");
		}
		return car;
	}

	/** 货源（FindGoodsOrFindCarItem 的字段） */
	static Map<String, Object> goods(Store s, Map<String, String> g, Map<String, String> viewer) {
		Map<String, String> u = s.userById(g.get("u_id"));
		Map<String, Object> o = Req.o("dg_id", g.get("dg_id"), "dc_name", u.get("u_com_name"),
				"start_time", g.get("start_time"), "insert_time", g.get("insert_time"),
				"dgt_name", Store.name(Constant.GOODS_STYLE, g.get("dgt_id")),
				"dct_name", Store.name(Constant.CAR_STYLE, g.get("dct_id")),
				"dcl_name", Store.name(Constant.CAR_LENGHT, g.get("dcl_id")), "c_length", Store.name(Constant.CAR_LENGHT, g.get("dcl_id")),
				"dg_depart", g.get("dg_depart"), "dg_bourn", g.get("dg_bourn"), "dg_start", g.get("dg_depart"), "dg_to", g.get("dg_bourn"),
				"dg_wight_volume", g.get("dg_wight_volumn"), "dg_wight_volumn", g.get("dg_wight_volumn"),
				"dg_weight_type", g.get("dg_weight_type"), "dg_lat", g.get("dg_lat"), "dg_lng", g.get("dg_lng"), "is_pin", "2",
				"dg_content", g.get("dg_content"), "du_recorder", g.get("du_recorder"),
				"dg_start_city", g.get("dg_start_city"), "dg_end_city", g.get("dg_end_city"));
		s.person(o, u, viewer);
		return o;
	}

	/** 车源（发布的空车及其车辆、司机） */
	static Map<String, Object> car(Store s, Map<String, String> route, Map<String, String> viewer) {
		Map<String, String> car = s.car(route.get("c_id")), u = s.userById(route.get("u_id"));
		Map<String, Object> o = Req.o("de_id", route.get("de_id"), "duc_id", car.get("duc_id"), "duc_plate", car.get("duc_plate"),
				"duc_iphone", car.get("duc_iphone"), "duc_car_pic", car.get("duc_car_pic"), "duc_weight", car.get("duc_weight"),
				"dct_name", Store.name(Constant.CAR_STYLE, car.get("duc_type")),
				"dcl_name", Store.name(Constant.CAR_LENGHT, car.get("duc_length")), "c_length", Store.name(Constant.CAR_LENGHT, car.get("duc_length")),
				"dg_depart", route.get("dg_depart"), "dg_bourn", route.get("dg_bourn"), "dg_lat", route.get("dg_lat"),
				"dg_lng", route.get("dg_lng"), "dcw_type", "1", "start_time", route.get("insert_time"),
				"dg_content", route.get("dg_content"), "u_recorder", route.get("u_recorder"),
				"car_start", route.get("car_start"), "end_start", route.get("end_start"));
		s.person(o, u, viewer);
		return o;
	}
}
