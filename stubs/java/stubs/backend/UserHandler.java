package stubs.backend;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

import stubs.im.ImServer;

/**
 * Stand-in for the Dudu backend: c=user (getauth, register, login, retrieve_pw, update_pw, login_out).
 */
final class UserHandler {
	private static final SecureRandom RANDOM = new SecureRandom();

	private UserHandler() {
	}

	static Map<String, Object> handle(String cm, Req r) throws Req.Fail {
		Store s = r.store;
		if (cm.equals("user/getauth")) {
			String phone = r.need("u_phone", "手机号不能为空");
			Map<String, String> u = s.user(phone);
			if ("1".equals(r.get("type")) && u != null) {
				throw new Req.Fail("该手机号已注册");
			}
			if ("2".equals(r.get("type")) && u == null) {
				throw new Req.Fail("该手机号未注册");
			}
			StringBuilder code = new StringBuilder();
			for (int i = 4 + RANDOM.nextInt(3); i > 0; i--) {
				code.append(RANDOM.nextInt(10));
			}
			s.codes.put(phone, code.toString());
			System.out.println("短信验证码 " + phone + ": " + code);
			return Req.ok();
		} else if (cm.equals("user/register")) {
			String phone = r.need("u_phone", "手机号不能为空"), password = r.need("u_password", "密码不能为空");
			if (s.user(phone) != null) {
				throw new Req.Fail("该手机号已注册");
			}
			checkCode(r, phone);
			String id = s.id(), eid = "dudu" + phone, epwd = token().substring(0, 12);
			ImServer.createAccount(eid, epwd);
			Map<String, String> u = Store.record("u_id", id, "u_phone", phone, "u_password", password, "oauth", token(),
					"eid", eid, "epwd", epwd, "is_base_show", "1", "is_com_show", "1", "is_confirm_show", "1",
					"u_create_time", Store.now());
			r.copy(u, "u_lng", "u_lng", "u_lat", "u_lat");
			s.users.add(u);
			return Req.ok("u_id", id, "oauth", u.get("oauth"), "eid", eid, "epwd", epwd,
					"einfo", Req.o("eid", eid, "du_id", id));
		} else if (cm.equals("user/login")) {
			Map<String, String> u = s.user(r.need("u_phone", "手机号不能为空"));
			if (u == null) {
				throw new Req.Fail("该手机号未注册");
			}
			if (!u.get("u_password").equals(r.get("u_password"))) {
				throw new Req.Fail("密码错误");
			}
			u.put("oauth", token());
			return Req.ok("u_id", u.get("u_id"), "oauth", u.get("oauth"), "u_name", u.get("u_name"),
					"u_avatar", u.get("u_avatar"), "eid", u.get("eid"), "epwd", u.get("epwd"));
		} else if (cm.equals("user/retrieve_pw")) {
			String phone = r.need("u_phone", "手机号不能为空");
			Map<String, String> u = s.user(phone);
			if (u == null) {
				throw new Req.Fail("该手机号未注册");
			}
			setPassword(r, u, phone);
			return Req.ok();
		} else if (cm.equals("user/update_pw")) {
			Map<String, String> u = r.me();
			if (!u.get("u_password").equals(r.get("old_u_password"))) {
				throw new Req.Fail("原密码错误");
			}
			setPassword(r, u, null);
			return Req.ok();
		} else if (cm.equals("user/login_out")) {
			r.me().remove("oauth");
			return Req.ok();
		}
		return null;
	}

	private static void setPassword(Req r, Map<String, String> u, String phone) throws Req.Fail {
		String password = r.need("u_password", "密码不能为空");
		if (!password.equals(r.get("u_password_sec"))) {
			throw new Req.Fail("两次输入的密码不一致");
		}
		if (phone != null) {
			checkCode(r, phone);
		}
		u.put("u_password", password);
	}

	private static void checkCode(Req r, String phone) throws Req.Fail {
		String code = r.store.codes.get(phone);
		if (code == null || !code.equals(r.get("code"))) {
			throw new Req.Fail("验证码错误");
		}
		r.store.codes.remove(phone);
	}

	private static String token() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
