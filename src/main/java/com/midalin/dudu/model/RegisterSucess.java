/*
 * Holds five values after BaseEntity's own members: a password string, an account id, a login
 * credential, an avatar string and a nested HuanXinInfo object, each with a plain getter and
 * setter.
 */
package com.midalin.dudu.model;

public class RegisterSucess extends BaseEntity {
	
	private String epwd;  //环信注册的密码
	private String u_id;  //账号ID
	private String oauth; //（登录凭证）
	private String u_avatar; //头像
	/**
	 * getEinfo returns this same object reference, so changes made through it are visible in this
	 * entity.
	 */
	private HuanXinInfo einfo;
	public String getEpwd() {
		return epwd;
	}
	public void setEpwd(String epwd) {
		this.epwd = epwd;
	}
	public HuanXinInfo getEinfo() {
		return einfo;
	}
	public void setEinfo(HuanXinInfo einfo) {
		this.einfo = einfo;
	}
	public String getU_id() {
		return u_id;
	}
	public void setU_id(String u_id) {
		this.u_id = u_id;
	}
	public String getOauth() {
		return oauth;
	}
	public void setOauth(String oauth) {
		this.oauth = oauth;
	}
	public String getU_avatar() {
		return u_avatar;
	}
	public void setU_avatar(String u_avatar) {
		this.u_avatar = u_avatar;
	}

	
}
