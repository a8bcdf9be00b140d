/*
 * Serializable record of one entry: an int id plus avatar, name, content and creation date as
 * Strings. It has a no-argument constructor and one that fills every field, and toString prints
 * all five values.
 */
package com.midalin.dudu.model;

import java.io.Serializable;

public class InfoCommitEntity implements Serializable{
	
	/**
	 * The version id is fixed at 1, so the serialized form stays compatible only while the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String u_avator;
	private String u_name;
	private String i_evaluate_content;
	/**
	 * The date is kept as text, and nothing here parses or checks it.
	 */
	private String i_create_date;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getU_avator() {
		return u_avator;
	}
	public void setU_avator(String u_avator) {
		this.u_avator = u_avator;
	}
	public String getU_name() {
		return u_name;
	}
	public void setU_name(String u_name) {
		this.u_name = u_name;
	}
	public String getI_evaluate_content() {
		return i_evaluate_content;
	}
	public void setI_evaluate_content(String i_evaluate_content) {
		this.i_evaluate_content = i_evaluate_content;
	}
	public String getI_create_date() {
		return i_create_date;
	}
	public void setI_create_date(String i_create_date) {
		this.i_create_date = i_create_date;
	}
	/**
	 * Leaves id at 0 and every String null until the setters are called.
	 */
	public InfoCommitEntity() {
		super();
	}
	/**
	 * The argument order is id, avatar, name, content, date. The last four are all Strings, so
	 * swapping two of them still compiles and silently fills the wrong fields.
	 */
	public InfoCommitEntity(int id, String u_avator, String u_name,
			String i_evaluate_content, String i_create_date) {
		super();
		this.id = id;
		this.u_avator = u_avator;
		this.u_name = u_name;
		this.i_evaluate_content = i_evaluate_content;
		this.i_create_date = i_create_date;
	}
	/**
	 * Prints all five fields, showing null for any that were never set.
	 */
	@Override
	public String toString() {
		return "InfoCommitEntity [id=" + id + ", u_avator=" + u_avator
				+ ", u_name=" + u_name + ", i_evaluate_content="
				+ i_evaluate_content + ", i_create_date=" + i_create_date + "]";
	}
}
