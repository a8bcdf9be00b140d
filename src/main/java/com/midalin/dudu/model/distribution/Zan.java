/*
 * Pairs two strings, s_id and u_heart, on top of BaseEntity; each is null until its setter runs.
 */
package com.midalin.dudu.model.distribution;

import com.midalin.dudu.model.BaseEntity;

public class Zan extends BaseEntity {

	private String s_id;
	private String u_heart;
	
	public String getS_id() {
		return s_id;
	}
	public void setS_id(String s_id) {
		this.s_id = s_id;
	}
	public String getU_heart() {
		return u_heart;
	}
	public void setU_heart(String u_heart) {
		this.u_heart = u_heart;
	}
  
}
