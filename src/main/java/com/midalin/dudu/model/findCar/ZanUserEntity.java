/*
 * A Serializable holder for one rating entry: avatar, name, star value, text content and creation
 * time, all as strings, with direct accessors.
 */
package com.midalin.dudu.model.findCar;

import java.io.Serializable;

public class ZanUserEntity  implements Serializable{
	private String u_avatar;
	private String  u_name;
	private String  u_star;
	private String  e_content;
	/**
	 * Text, not a number; MarkDetailEntity.getMark fills it with epoch milliseconds written as
	 * decimal digits.
	 */
	private String e_create_time;
	public String getU_avatar() {
		return u_avatar;
	}
	public void setU_avatar(String u_avatar) {
		this.u_avatar = u_avatar;
	}
	public String getU_name() {
		return u_name;
	}
	public void setU_name(String u_name) {
		this.u_name = u_name;
	}
	public String getU_star() {
		return u_star;
	}
	public void setU_star(String u_star) {
		this.u_star = u_star;
	}
	public String getE_content() {
		return e_content;
	}
	public void setE_content(String e_content) {
		this.e_content = e_content;
	}
	public String getE_create_time() {
		return e_create_time;
	}
	public void setE_create_time(String e_create_time) {
		this.e_create_time = e_create_time;
	}
}
