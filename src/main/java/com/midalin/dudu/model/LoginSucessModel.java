/*
 * Adds a read-only u_name field to everything RegisterSucess holds.
 */
package com.midalin.dudu.model;

/**
 * 登录返回：注册返回的内容加上用户昵称
 */
public class LoginSucessModel extends RegisterSucess {
	private String u_name;

	public String getU_name() {
		return u_name;
	}
}
