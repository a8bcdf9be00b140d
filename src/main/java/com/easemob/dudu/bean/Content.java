/*
 * Holds one record of ten nullable string fields behind plain getters and setters, with no checks
 * or logic between them. The fields come in u_/fu_ pairs for id, name and avatar, plus ue_id,
 * fe_id, type and id. Every value is stored and returned exactly as given, and a field never set
 * reads as null. Implementing Serializable lets a whole record be written and restored as one
 * object.
 */
package com.easemob.dudu.bean;

import java.io.Serializable;

public class Content implements Serializable {

	private String u_id;
	private String u_name;
	private String u_avatar;
	private String fu_id;
	private String fu_name;
	private String fu_avatar;
	/**
	 * Kept as free text; nothing here limits which values type may hold.
	 */
	private String type;
	private String ue_id;
	private String fe_id;
	private String id;
	public String getU_avatar() {
		return u_avatar;
	}
	public void setU_avatar(String u_avatar) {
		this.u_avatar = u_avatar;
	}
	public String getFu_avatar() {
		return fu_avatar;
	}
	public void setFu_avatar(String fu_avatar) {
		this.fu_avatar = fu_avatar;
	}
	public String getU_id() {
		return u_id;
	}
	public void setU_id(String u_id) {
		this.u_id = u_id;
	}
	public String getUe_id() {
		return ue_id;
	}
	public void setUe_id(String ue_id) {
		this.ue_id = ue_id;
	}	
	public String getU_name() {
		return u_name;
	}
	public void setU_name(String u_name) {
		this.u_name = u_name;
	}
	public String getFu_id() {
		return fu_id;
	}
	public void setFu_id(String fu_id) {
		this.fu_id = fu_id;
	}
	public String getFe_id() {
		return fe_id;
	}
	public void setFe_id(String fe_id) {
		this.fe_id = fe_id;
	}
	public String getFu_name() {
		return fu_name;
	}
	public void setFu_name(String fu_name) {
		this.fu_name = fu_name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
		
}
