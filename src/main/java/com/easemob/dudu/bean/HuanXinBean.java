/*
 * Holds a service reply of six strings: errcode and err_info for the outcome, and du_id, du_name,
 * du_avatar and eid for the user. DuduChatBean has these same six fields, but here each getter
 * returns its field as stored with no fallback, so a value the reply lacks reads as null.
 */
package com.easemob.dudu.bean;

import java.io.Serializable;

public class HuanXinBean implements Serializable {

	private String errcode;
	private String err_info;
	private String du_id;
	private String du_name;
	private String du_avatar;
	private String eid;
	
	public String getDu_id() {
		return du_id;
	}
	public void setDu_id(String du_id) {
		this.du_id = du_id;
	}
	public String getErrcode() {
		return errcode;
	}
	public void setErrcode(String errcode) {
		this.errcode = errcode;
	}
	public String getEid() {
		return eid;
	}
	public void setEid(String eid) {
		this.eid = eid;
	}
	public String getDu_name() {
		return du_name;
	}
	public void setDu_name(String du_name) {
		this.du_name = du_name;
	}
	public String getDu_avatar() {
		return du_avatar;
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
	
}
