package stubs.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.im.ImServer;

import com.google.gson.Gson;
import com.midalin.dudu.config.Constant;

/**
 * Stand-in for the Dudu backend: c=member (profile and company, cars, feedback, friends) and the
 * related_info/save_permissions settings.
 */
final class MemberHandler {
	private MemberHandler() {
	}

	static Map<String, Object> handle(String cm, Req r) throws Req.Fail {
		Store s = r.store;
		Map<String, String> me = r.me();
		String uId = me.get("u_id");
		if (cm.equals("member/get_user")) {
			Map<String, Object> out = Req.ok();
			out.putAll(me);
			out.remove("u_password");
			out.remove("epwd");
			out.put("u_heart", String.valueOf(Store.set(s.likes, uId).size()));
			out.put("u_grage", s.grade(uId));
			out.put("car_list", cars(s, uId));
			return out;
		} else if (cm.equals("member/update_user")) {
			r.copy(me, "u_name", "u_name", "u_real_name", "u_real_name", "u_certify", "u_certify", "u_com_name", "u_com_name",
					"u_com_content", "u_com_content", "u_bus_lines", "u_bus_lines", "c_address", "dc_address",
					"c_province", "dc_province", "c_city", "dc_city", "c_lat", "dc_lat", "c_lng", "dc_lng",
					"dc_uname", "dc_uname", "dc_tel", "dc_tel");
			String busImg = r.upload("u_bus_img", "/" + uId + "/", "/pic/");
			if (busImg != null) {
				me.put("u_bus_img", busImg);
			}
			String avatar = r.upload("u_avatar", "/pic/");
			if (avatar != null) {
				me.put("u_avatar", avatar);
			}
			return Req.ok();
		} else if (cm.equals("member/feedback_add")) {
			s.feedback.add(Store.record("f_id", s.id(), "u_id", uId, "f_content", r.need("f_content", "反馈内容不能为空"),
					"f_create_time", Store.now()));
			return Req.ok();
		} else if (cm.equals("member/get_delivery_car_list")) {
			return Req.ok("list", cars(s, uId));
		} else if (cm.equals("member/add_delivery_car")) {
			Map<String, String> car;
			if (r.has("c_id") || "2".equals(r.get("type"))) {
				car = Store.row(s.cars, "duc_id", r.get("c_id"));
				if (car == null || !uId.equals(car.get("u_id"))) {
					throw new Req.Fail("车辆不存在");
				}
			} else {
				r.need("c_no", "请添加车牌号");
				car = Store.record("duc_id", s.id(), "u_id", uId);
				s.cars.add(car);
			}
			r.copy(car, "c_no", "duc_plate", "c_type", "duc_type", "c_length", "duc_length", "duc_weight", "duc_weight",
					"c_phone", "duc_iphone", "c_engine_no", "duc_engine");
			if (car.get("duc_weight") != null) {
				car.put("duc_weight", car.get("duc_weight").replace("吨", ""));
			}
			String[] files = { "u_xs_pic", "duc_xs_pic", "u_js_pic", "duc_js_pic", "c_pic", "duc_car_pic" };
			for (int i = 0; i < files.length; i += 2) {
				String name = r.upload(files[i], "/" + uId + "/");
				if (name != null) {
					car.put(files[i + 1], name);
				}
			}
			return Req.ok();
		} else if (cm.equals("member/del_delivery_car_info")) {
			Map<String, String> car = Store.row(s.cars, "duc_id", r.get("duc_id"));
			if (car == null || !uId.equals(car.get("u_id"))) {
				throw new Req.Fail("车辆不存在");
			}
			boolean inUse = Store.row(s.routes, "c_id", car.get("duc_id")) != null;
			for (Map<String, String> b : Store.rows(s.bids, "c_id", car.get("duc_id"))) {
				inUse |= "014".contains(b.get("g_send_status"));
			}
			if (inUse) {
				throw new Req.Fail("-2", "该车已经接单或发布，暂不能删除");
			}
			s.cars.remove(car);
			return Req.ok();
		} else if (cm.equals("member/add_friend")) {
			Map<String, String> friend = Store.row(s.users, "eid", r.get("friend_eid"));
			if (friend == null || friend == me) {
				throw new Req.Fail("用户不存在");
			}
			befriend(s, uId, friend.get("u_id"), true);
			notice(s, "5", me, friend);
			return Req.ok();
		} else if (cm.equals("member/get_user_info_by_eid")) {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (String eid : new Gson().fromJson(r.need("eid", "缺少环信id"), String[].class)) {
				Map<String, String> u = Store.row(s.users, "eid", eid);
				if (u != null) {
					list.add(Req.o("eid", eid, "du_id", u.get("u_id"), "du_name", u.get("u_name"), "du_avatar", u.get("u_avatar")));
				}
			}
			return Req.ok("list", list);
		} else if (cm.equals("member/get_user_info_by_mobile")) {
			Map<String, String> u = s.user(r.get("u_phone"));
			if (u == null) {
				throw new Req.Fail("该用户不存在");
			}
			return Req.ok("du_id", u.get("u_id"), "du_name", u.get("u_name"), "du_avatar", u.get("u_avatar"), "eid", u.get("eid"),
					"u_id", u.get("u_id"), "u_name", u.get("u_name"), "u_avatar", u.get("u_avatar"), "e_id", u.get("eid"));
		} else if (cm.equals("member/send_friend_info")) {
			Map<String, String> friend = Store.row(s.users, "u_id", r.get("fu_id"));
			String type = r.get("type");
			if (friend == null || !"6".equals(type) && !"7".equals(type)) {
				throw new Req.Fail("参数错误");
			}
			befriend(s, uId, friend.get("u_id"), "6".equals(type));
			notice(s, type, me, friend);
			return Req.ok();
		} else if (cm.equals("related_info/save_permissions")) {
			String field = "2".equals(r.get("type")) ? "is_com_show" : "3".equals(r.get("type")) ? "is_confirm_show" : null;
			if (field == null || !"1".equals(r.get("show")) && !"2".equals(r.get("show"))) {
				throw new Req.Fail("参数错误");
			}
			me.put(field, r.get("show"));
			return Req.ok();
		}
		return null;
	}

	/** 好友通知（5请求添加 6同意 7删除）：保存，并经环信推送给对方 */
	private static void notice(Store s, String type, Map<String, String> me, Map<String, String> friend) {
		Map<String, String> notice = Store.record("id", s.id(), "type", type, "u_id", me.get("u_id"), "u_name",
				me.get("u_name"), "u_avatar", me.get("u_avatar"), "ue_id", me.get("eid"), "fu_id", friend.get("u_id"),
				"fu_name", friend.get("u_name"), "fu_avatar", friend.get("u_avatar"), "fe_id", friend.get("eid"));
		s.notices.add(notice);
		ImServer.sendNotice(friend.get("eid"), notice);
	}

	private static void befriend(Store s, String a, String b, boolean add) {
		if (add) {
			Store.set(s.friends, a).add(b);
			Store.set(s.friends, b).add(a);
		} else {
			Store.set(s.friends, a).remove(b);
			Store.set(s.friends, b).remove(a);
		}
	}

	/** 用户的车辆（PersonalCar 的字段） */
	static List<Map<String, Object>> cars(Store s, String uId) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, String> car : Store.rows(s.cars, "u_id", uId)) {
			Map<String, Object> o = new LinkedHashMap<String, Object>(car);
			o.put("dct_name", Store.name(Constant.CAR_STYLE, car.get("duc_type")));
			o.put("dcl_name", Store.name(Constant.CAR_LENGHT, car.get("duc_length")));
			list.add(o);
		}
		return list;
	}
}
