package stubs.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Dudu backend: one request (form or multipart parameters, uploaded files), the login check
 * and the answer envelope (errcode "0" on success, otherwise errcode + err_info).
 */
final class Req {
	final Store store;
	final Map<String, String> params = new HashMap<String, String>();
	final Map<String, String> fileNames = new LinkedHashMap<String, String>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();

	Req(Store store) {
		this.store = store;
	}

	static final class Fail extends Exception {
		private static final long serialVersionUID = 1L;
		final String code;

		Fail(String code, String info) {
			super(info);
			this.code = code;
		}

		Fail(String info) {
			this("1", info);
		}
	}

	String get(String name) {
		return params.get(name);
	}

	boolean has(String name) {
		return params.get(name) != null && params.get(name).trim().length() > 0;
	}

	String need(String name, String info) throws Fail {
		if (!has(name)) {
			throw new Fail(info);
		}
		return params.get(name);
	}

	/** 当前登录用户（按 token 或 oauth），可为 null */
	Map<String, String> viewer() {
		String token = has("token") ? get("token") : get("oauth");
		return token == null ? null : Store.row(store.users, "oauth", token);
	}

	/** 需要登录的接口：token 不对时回 403；顺带记下用户报告的位置 */
	Map<String, String> me() throws Fail {
		Map<String, String> u = viewer();
		if (u == null) {
			throw new Fail("403", "登录已失效，请重新登录");
		}
		if (has("u_lat") && has("u_lng") && Store.distance(get("u_lat"), get("u_lng"), "0", "0") > 0) {
			u.put("u_lat", get("u_lat"));
			u.put("u_lng", get("u_lng"));
		}
		return u;
	}

	/** 请求里的位置，没有时用当前用户记下的位置 */
	String[] position() {
		if (has("u_lat") && has("u_lng")) {
			return new String[] { get("u_lat"), get("u_lng") };
		}
		Map<String, String> u = viewer();
		return u == null ? new String[2] : new String[] { u.get("u_lat"), u.get("u_lng") };
	}

	/** 把参数按 "参数名, 字段名" 成对抄进记录（只抄传了的） */
	void copy(Map<String, String> target, String... pairs) {
		for (int i = 0; i < pairs.length; i += 2) {
			if (params.containsKey(pairs[i])) {
				target.put(pairs[i + 1], params.get(pairs[i]));
			}
		}
	}

	/** 保存上传的文件到每个目录下（如 "/12/"、"/pic/"），返回存下的文件名；没传时为 null */
	String upload(String param, String... dirs) {
		byte[] data = files.get(param);
		if (data == null) {
			return null;
		}
		String original = fileNames.get(param), name = store.id();
		int dot = original.lastIndexOf('.');
		if (dot >= 0 && original.length() - dot <= 5) {
			name += original.substring(dot);
		}
		for (String dir : dirs) {
			store.files.put(dir + name, data);
		}
		return name;
	}

	/** 按 page/pagesize 取一页（first 为第一页的页码）；没传时全部返回 */
	<T> List<T> page(List<T> all, int first, int defaultSize) {
		int size = has("pagesize") ? Integer.parseInt(get("pagesize")) : defaultSize;
		if (!has("page") || size <= 0) {
			return all;
		}
		int from = Math.min(all.size(), Math.max(0, Integer.parseInt(get("page")) - first) * size);
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	/** 按离请求位置的距离排序（近的在前），并写入 removing */
	List<Map<String, Object>> nearest(List<Map<String, Object>> items, String latKey, String lngKey) {
		String[] pos = position();
		final Map<Map<String, Object>, Double> d = new IdentityHashMap<Map<String, Object>, Double>();
		for (Map<String, Object> o : items) {
			double km = Store.distance(pos[0], pos[1], Store.first((String) o.get(latKey)), Store.first((String) o.get(lngKey)));
			d.put(o, km < 0 ? Double.MAX_VALUE : km);
			o.put("removing", Store.km(km));
		}
		Collections.sort(items, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Double.compare(d.get(a), d.get(b));
			}
		});
		return items;
	}

	static Map<String, Object> o(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static Map<String, Object> ok(Object... kv) {
		Map<String, Object> m = o("errcode", "0", "err_info", "");
		m.putAll(o(kv));
		return m;
	}
}
