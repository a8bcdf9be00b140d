/*
 * Carries one user's identity plus errcode and err_info, and lets two field spellings stand for
 * the same value: du_id/u_id, du_name/u_name, du_avatar/u_avatar and eid/e_id. Each getter returns
 * its own field and falls back to its partner when that field is null. Data filled under either
 * spelling therefore reads the same both ways, and a getter returns null only when both partners
 * are null. Setters write only their own field and never touch the partner.
 */
package com.easemob.dudu.bean;

import java.io.Serializable;

public class DuduChatBean implements Serializable {

	private String errcode;
	private String err_info;
	private String du_id;
	private String du_name;
	private String du_avatar;
	private String eid;
	private String u_id;
	private String u_name;
	private String u_avatar;
	private String e_id;
	
	public String getErrcode() {
		return errcode;
	}
	public void setErrcode(String errcode) {
		this.errcode = errcode;
	}
	public String getEid() {
		return eid == null ? e_id : eid;
	}
	public void setEid(String eid) {
		this.eid = eid;
	}
	
	public String getDu_name() {
		return du_name == null ? u_name : du_name;
	}
	public void setDu_name(String du_name) {
		this.du_name = du_name;
	}
	public String getDu_avatar() {
		return du_avatar == null ? u_avatar : du_avatar;
	}
	public void setDu_avatar(String du_avatar) {
		this.du_avatar = du_avatar;
	}
	public String getErr_info() {
		return err_info;
	}
	public void setErr_info(String err_info) {
		this.err_info = err_info;
	}
	public String getDu_id() {
		return du_id == null ? u_id : du_id;
	}
	public void setDu_id(String du_id) {
		this.du_id = du_id;
	}
	
	public DuduChatBean() {
	}
	
	/**
	 * Fills only the u_ and e_ spellings; getDu_id, getDu_name, getDu_avatar and getEid still
	 * return these values through their fallbacks.
	 */
	public DuduChatBean(String u_id, String e_id, String u_name,
			String u_avatar) {
		super();
		this.u_id = u_id;
		this.e_id = e_id;
		this.u_name = u_name;
		this.u_avatar = u_avatar;
	}
	public String getU_id() {
		return u_id == null ? du_id : u_id;
	}
	public void setU_id(String u_id) {
		this.u_id = u_id;
	}
	public String getE_id() {
		return e_id == null ? eid : e_id;
	}
	public void setE_id(String e_id) {
		this.e_id = e_id;
	}
	public String getU_name() {
		return u_name == null ? du_name : u_name;
	}
	public void setU_name(String u_name) {
		this.u_name = u_name;
	}
	public String getU_avatar() {
		return u_avatar == null ? du_avatar : u_avatar;
	}
	public void setU_avatar(String u_avatar) {
		this.u_avatar = u_avatar;
	}
	
	
}
