package stubs.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.midalin.dudu.config.Constant;

/**
 * Stand-in for the Dudu backend: c=shipper_order (the shipper's goods orders) and c=transport_order (the driver's
 * orders). Goods g_status: 0 published, 1 driver chosen (going), 2 received (history), 3 cancelled.
 * Grab g_send_status: 0 grabbed, 1 chosen, 2 not chosen, 4 arrived, 5 received.
 */
final class OrderHandler {
	private OrderHandler() {
	}

	static Map<String, Object> handle(String cm, Req r) throws Req.Fail {
		Store s = r.store;
		Map<String, String> me = r.me();
		String uId = me.get("u_id");
		if (cm.equals("shipper_order/goods_list")) {
			String type = r.get("type"), states = "2".equals(type) ? "1" : "3".equals(type) ? "2" : "03";
			List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
			for (Map<String, String> g : FindHandler.newest(Store.rows(s.goods, "u_id", uId))) {
				if (states.contains(g.get("g_status")) && g.get("shipper_del") == null) {
					all.add(shipperItem(s, g, me));
				}
			}
			String key = "2".equals(type) ? "going_list" : "3".equals(type) ? "history_list" : "un_confirm_list";
			return Req.ok("count", all.size(), key, r.page(all, 1, 0));
		} else if (cm.equals("transport_order/order_list")) {
			String type = r.get("type"), states = "2".equals(type) ? "14" : "3".equals(type) ? "5" : "0";
			List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
			for (Map<String, String> b : FindHandler.newest(Store.rows(s.bids, "u_id", uId))) {
				if (states.contains(b.get("g_send_status")) && b.get("driver_del") == null) {
					all.add(driverItem(s, b, me));
				}
			}
			return Req.ok("count", all.size(), "list", r.page(all, 1, 0));
		} else if (cm.equals("shipper_order/g_order_info")) {
			Map<String, Object> out = Req.ok();
			out.putAll(shipperItem(s, goods(s, r, uId), me));
			return out;
		} else if (cm.equals("transport_order/order_info")) {
			Map<String, Object> out = Req.ok();
			out.putAll(driverItem(s, order(s, r.get("o_id"), uId), me));
			return out;
		} else if (cm.equals("shipper_order/car_list")) {
			Map<String, String> g = goods(s, r, uId);
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, String> b : Store.rows(s.bids, "g_id", g.get("dg_id"))) {
				if ("0".equals(b.get("g_send_status"))) {
					Map<String, String> driver = s.userById(b.get("u_id"));
					Map<String, Object> o = Req.o("g_id", g.get("dg_id"), "dgo_id", b.get("o_id"), "gr_create_time", b.get("gr_create_time"),
							"c_distance", Store.km(Store.distance(driver.get("u_lat"), driver.get("u_lng"),
									Store.first(g.get("dg_lat")), Store.first(g.get("dg_lng")))));
					s.person(o, driver, me);
					o.putAll(car(s.car(b.get("c_id"))));
					list.add(o);
				}
			}
			return Req.ok("count", list.size(), "list", list);
		} else if (cm.equals("shipper_order/confirm_publish_goods")) {
			Map<String, String> g = goods(s, r, uId), chosen = Store.row(s.bids, "o_id", r.get("dgo_id"));
			if (!"0".equals(g.get("g_status")) || chosen == null || !g.get("dg_id").equals(chosen.get("g_id"))
					|| !"0".equals(chosen.get("g_send_status"))) {
				throw new Req.Fail("该司机已不能承运此单");
			}
			for (Map<String, String> b : Store.rows(s.bids, "g_id", g.get("dg_id"))) {
				if ("0".equals(b.get("g_send_status"))) {
					b.put("g_send_status", b == chosen ? "1" : "2");
				}
			}
			g.put("g_status", "1");
			g.put("dgo_id", chosen.get("o_id"));
			return Req.ok();
		} else if (cm.equals("shipper_order/cancel_goods_order")) {
			Map<String, String> g = goods(s, r, uId);
			if (!"0".equals(g.get("g_status"))) {
				throw new Req.Fail("该订单已确认，不能取消");
			}
			for (Map<String, String> b : Store.rows(s.bids, "g_id", g.get("dg_id"))) {
				b.put("g_send_status", "2");
			}
			g.put("g_status", "3");
			return Req.ok();
		} else if (cm.equals("shipper_order/confirm_receive_goods")) {
			Map<String, String> g = goods(s, r, uId);
			if (!"1".equals(g.get("g_status"))) {
				throw new Req.Fail("该订单不在运输中");
			}
			g.put("g_status", "2");
			Store.row(s.bids, "o_id", g.get("dgo_id")).put("g_send_status", "5");
			return Req.ok();
		} else if (cm.equals("transport_order/confirm_arrive")) {
			Map<String, String> b = order(s, r.get("o_id"), uId);
			if (!"1".equals(b.get("g_send_status"))) {
				throw new Req.Fail("该订单不在运输中");
			}
			b.put("g_send_status", "4");
			return Req.ok();
		} else if (cm.equals("shipper_order/shipper_del")) {
			goods(s, r, uId).put("shipper_del", "1");
			return Req.ok();
		} else if (cm.equals("transport_order/order_delete")) {
			order(s, r.get("do_id"), uId).put("driver_del", "1");
			return Req.ok();
		} else if (cm.equals("shipper_order/point_car")) {
			Map<String, String> g = goods(s, r, uId);
			if (!"2".equals(g.get("g_status")) || "1".equals(g.get("g_comment"))) {
				throw new Req.Fail("该订单不能评价");
			}
			rate(r, "car", uId, Store.row(s.bids, "o_id", g.get("dgo_id")).get("u_id"), g);
			return Req.ok();
		} else if (cm.equals("transport_order/point_grad")) {
			Map<String, String> b = order(s, r.get("o_id"), uId);
			if (!"5".equals(b.get("g_send_status")) || "1".equals(b.get("g_comment"))) {
				throw new Req.Fail("该订单不能评价");
			}
			rate(r, "grad", uId, Store.row(s.goods, "dg_id", b.get("g_id")).get("u_id"), b);
			return Req.ok();
		}
		return null;
	}

	private static void rate(Req r, String kind, String from, String to, Map<String, String> rated) throws Req.Fail {
		String score = r.need("e_score", "最少评1分");
		if (Integer.parseInt(score) < 1) {
			throw new Req.Fail("最少评1分");
		}
		r.store.ratings.add(Store.record("e_id", r.store.id(), "kind", kind, "from_id", from, "to_id", to,
				"e_score", score, "e_content", r.get("e_content"), "e_create_time", Store.now()));
		rated.put("g_comment", "1");
	}

	/** 我发布的货源（参数 g_id） */
	private static Map<String, String> goods(Store s, Req r, String uId) throws Req.Fail {
		Map<String, String> g = Store.row(s.goods, "dg_id", r.get("g_id"));
		if (g == null || !uId.equals(g.get("u_id"))) {
			throw new Req.Fail("订单不存在");
		}
		return g;
	}

	/** 我的抢单 */
	private static Map<String, String> order(Store s, String oId, String uId) throws Req.Fail {
		Map<String, String> b = Store.row(s.bids, "o_id", oId);
		if (b == null || !uId.equals(b.get("u_id"))) {
			throw new Req.Fail("订单不存在");
		}
		return b;
	}

	private static Map<String, Object> car(Map<String, String> car) {
		return Req.o("c_id", car.get("duc_id"), "c_no", car.get("duc_plate"), "c_engine_no", car.get("duc_plate"),
				"c_phone", car.get("duc_iphone"), "c_pic", car.get("duc_car_pic"),
				"c_type", Store.name(Constant.CAR_STYLE, car.get("duc_type")),
				"c_length", Store.name(Constant.CAR_LENGHT, car.get("duc_length")));
	}

	/** 货源在订单里的字段（两边共用） */
	private static Map<String, Object> goodsFields(Store s, Map<String, String> g) {
		int apply = 0;
		for (Map<String, String> b : Store.rows(s.bids, "g_id", g.get("dg_id"))) {
			apply += "0".equals(b.get("g_send_status")) ? 1 : 0;
		}
		String volume = g.get("dg_wight_volumn"), unit = g.get("dg_weight_type"), depart = g.get("dg_depart"), bourn = g.get("dg_bourn");
		return Req.o("g_id", g.get("dg_id"), "g_apply", String.valueOf(apply), "g_send_time", g.get("start_time"),
				"g_create_time", g.get("insert_time"), "g_start_place", depart, "g_end_place", bourn,
				"g_send_name", depart, "g_end_name", bourn, "g_weight_volume", volume, "g_wight_volume", volume,
				"g_wight_volumn", volume, "dg_weight_type", unit, "g_wv_type", unit,
				"g_type", Store.name(Constant.GOODS_STYLE, g.get("dgt_id")),
				"g_car_type", Store.name(Constant.CAR_STYLE, g.get("dct_id")),
				"g_car_length", Store.name(Constant.CAR_LENGHT, g.get("dcl_id")),
				"g_content", g.get("dg_content"), "dg_content", g.get("dg_content"), "is_pin", "2",
				"g_lat", Store.first(g.get("dg_lat")), "g_lon", Store.first(g.get("dg_lng")));
	}

	/** 货主看到的订单：货源，选定司机后加上司机与车辆 */
	private static Map<String, Object> shipperItem(Store s, Map<String, String> g, Map<String, String> me) {
		Map<String, Object> o = goodsFields(s, g);
		o.put("g_comment", g.get("g_comment"));
		Map<String, String> b = Store.row(s.bids, "o_id", g.get("dgo_id"));
		if (b != null) {
			s.person(o, s.userById(b.get("u_id")), me);
			o.putAll(car(s.car(b.get("c_id"))));
			o.put("dgo_id", b.get("o_id"));
		}
		return o;
	}

	/** 司机看到的订单：抢单、货源与货主 */
	private static Map<String, Object> driverItem(Store s, Map<String, String> b, Map<String, String> me) {
		Map<String, String> g = Store.row(s.goods, "dg_id", b.get("g_id"));
		Map<String, Object> o = goodsFields(s, g);
		s.person(o, s.userById(g.get("u_id")), me);
		String status = b.get("g_send_status");
		o.putAll(Req.o("o_id", b.get("o_id"), "gr_id", b.get("o_id"), "apply_time", b.get("gr_create_time"),
				"g_send_status", status, "is_confirm_arrive", "45".contains(status) ? "1" : "2", "g_comment", b.get("g_comment")));
		return o;
	}
}
