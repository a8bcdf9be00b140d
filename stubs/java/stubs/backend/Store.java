package stubs.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Dudu backend: its in-memory store. Every record is a map keyed by the backend's field names:
 * users (with their company), SMS codes, cars, goods, grabs (orders), empty-car routes, ratings, circle posts,
 * company comments, feedback, friend notices, likes, friends and uploaded files.
 */
public final class Store {
	final List<Map<String, String>> users = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> cars = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> goods = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> bids = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> routes = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> ratings = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> posts = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> comments = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> notices = new ArrayList<Map<String, String>>();
	final Map<String, String> codes = new HashMap<String, String>();
	final Map<String, Set<String>> likes = new HashMap<String, Set<String>>();
	final Map<String, Set<String>> friends = new HashMap<String, Set<String>>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private int seq;

	/** 最近一次发给该手机号的短信验证码 */
	public synchronized String smsCode(String phone) {
		return codes.get(phone);
	}

	/** 按手机号取用户（含其公司信息：u_com_name、dc_address...） */
	public synchronized Map<String, String> user(String phone) {
		return row(users, "u_phone", phone);
	}

	public synchronized List<Map<String, String>> cars() {
		return new ArrayList<Map<String, String>>(cars);
	}

	public synchronized List<Map<String, String>> goods() {
		return new ArrayList<Map<String, String>>(goods);
	}

	/** 抢单记录（司机的订单）：o_id, g_id, u_id(司机), c_id, g_send_status(0抢单 1确认 2未选中 4送达 5收货) */
	public synchronized List<Map<String, String>> orders() {
		return new ArrayList<Map<String, String>>(bids);
	}

	/** 发布的空车（车源） */
	public synchronized List<Map<String, String>> routes() {
		return new ArrayList<Map<String, String>>(routes);
	}

	/** 评价：kind "car"=货主评司机，"grad"=司机评货主 */
	public synchronized List<Map<String, String>> ratings() {
		return new ArrayList<Map<String, String>>(ratings);
	}

	public synchronized List<Map<String, String>> posts() {
		return new ArrayList<Map<String, String>>(posts);
	}

	/** 物流公司的评论 */
	public synchronized List<Map<String, String>> comments() {
		return new ArrayList<Map<String, String>>(comments);
	}

	public synchronized List<Map<String, String>> feedback() {
		return new ArrayList<Map<String, String>>(feedback);
	}

	/** 好友通知（add_friend、send_friend_info） */
	public synchronized List<Map<String, String>> notices() {
		return new ArrayList<Map<String, String>>(notices);
	}

	public synchronized Set<String> friends(String uId) {
		return new HashSet<String>(set(friends, uId));
	}

	/** 给该用户点赞的用户 */
	public synchronized Set<String> likes(String uId) {
		return new HashSet<String>(set(likes, uId));
	}

	/** 上传的文件，按图片地址的路径取（/pic/x、/car/u/x、/driver/u/x、/recorder/u/x） */
	public synchronized byte[] file(String path) {
		return files.get(path.replaceFirst("^/(car|driver)/", "/"));
	}

	String id() {
		return String.valueOf(++seq);
	}

	static Map<String, String> row(List<Map<String, String>> list, String key, String value) {
		for (Map<String, String> m : list) {
			if (value != null && value.equals(m.get(key))) {
				return m;
			}
		}
		return null;
	}

	static List<Map<String, String>> rows(List<Map<String, String>> list, String key, String value) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> m : list) {
			if (value != null && value.equals(m.get(key))) {
				out.add(m);
			}
		}
		return out;
	}

	static Set<String> set(Map<String, Set<String>> map, String key) {
		Set<String> s = map.get(key);
		if (s == null) {
			map.put(key, s = new HashSet<String>());
		}
		return s;
	}

	Map<String, String> userById(String uId) {
		Map<String, String> u = row(users, "u_id", uId);
		return u == null ? new HashMap<String, String>() : u;
	}

	Map<String, String> car(String cId) {
		Map<String, String> c = row(cars, "duc_id", cId);
		return c == null ? new HashMap<String, String>() : c;
	}

	/** 评分：收到的评价的平均分（整数） */
	String grade(String uId) {
		int sum = 0, n = 0;
		for (Map<String, String> r : rows(ratings, "to_id", uId)) {
			sum += Integer.parseInt(r.get("e_score"));
			n++;
		}
		return String.valueOf(n == 0 ? 0 : Math.round((float) sum / n));
	}

	/** 接单数：司机被确认的抢单 */
	String receive(String uId) {
		int n = 0;
		for (Map<String, String> b : rows(bids, "u_id", uId)) {
			n += "145".contains(b.get("g_send_status")) ? 1 : 0;
		}
		return String.valueOf(n);
	}

	/** 用户的公开信息，u_* 与 du_* 两种写法，viewer 为当前登录用户（可为 null） */
	void person(Map<String, Object> o, Map<String, String> u, Map<String, String> viewer) {
		String uId = u.get("u_id"), heart = String.valueOf(set(likes, uId).size()), grade = grade(uId);
		String me = viewer == null ? null : viewer.get("u_id");
		o.putAll(Req.o("u_id", uId, "u_name", u.get("u_name"), "u_avatar", u.get("u_avatar"), "u_phone", u.get("u_phone"),
				"eid", u.get("eid"), "u_heart", heart, "u_grade", grade, "u_star", grade, "u_receive", receive(uId),
				"is_support", set(likes, uId).contains(me) ? "1" : "2", "is_friend", set(friends, uId).contains(me) ? "1" : "2",
				"du_id", uId, "du_name", u.get("u_name"), "du_avatar", u.get("u_avatar"), "du_phone", u.get("u_phone"),
				"du_heart", heart, "du_grade", grade, "du_star", grade));
	}

	/** 下标+1的编号对应的名称（货物类型、车型、车长） */
	static String name(String[] names, String id) {
		try {
			int i = Integer.parseInt(id);
			return i >= 1 && i <= names.length ? names[i - 1] : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	static String first(String pair) {
		return pair == null ? null : pair.split("\\|")[0];
	}

	/** 两点间的距离（公里），坐标不全时为 -1 */
	static double distance(String lat1, String lng1, String lat2, String lng2) {
		try {
			double a = Math.toRadians(Double.parseDouble(lat1)), b = Math.toRadians(Double.parseDouble(lat2));
			double dLng = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
			double h = Math.pow(Math.sin((b - a) / 2), 2) + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(dLng / 2), 2);
			return 2 * 6371 * Math.asin(Math.sqrt(h));
		} catch (RuntimeException e) {
			return -1;
		}
	}

	static String km(double d) {
		return d < 0 ? null : String.format(Locale.US, "%.1f", d);
	}

	static Map<String, String> record(String... kv) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}
}
