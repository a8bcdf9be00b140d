/*
 * Holds one user record made entirely of string fields: u_-prefixed fields, i_-prefixed fields
 * with the is_ flags, and a block of dc_-prefixed fields declared at the end. Every field starts
 * null and is set only through its own setter; the default constructor fills nothing. toString
 * covers the u_ and i_ fields and the flags but leaves out u_address and all dc_ fields.
 */
package com.midalin.dudu.model.distribution;

import com.midalin.dudu.model.BaseEntity;

public class InfoUser extends BaseEntity {
	/**
	 * Every value here, coordinates and flags included, is a String, so callers must parse numbers
	 * themselves, and a bad value only fails at that parse.
	 */
	private String i_id;
	private String u_heart;
	private String u_info_count;
	private String u_name;
	private String u_avatar;
	/**
	 * Kept in the text form it was set with, so no precision is lost here; any conversion to a
	 * number is left to whoever reads it.
	 */
	private String u_lng;
	private String u_lat;
	private String u_com_name;
	private String u_com_content;
	private String removing;
	private String u_phone;

	private String i_name;
	private String i_com_content;
	private String i_com_pic;
	private String i_run_line;

	/**
	 * The flags are strings, so tests must compare the stored text with equals; == or a boolean
	 * check will not work.
	 */
	private String is_friend;
	private String is_support;

	/**
	 * Declared apart from the fields that toString prints, and toString does not include it, so a
	 * logged InfoUser never shows this value.
	 */
	private String u_address;

	/**
	 * String concatenation prints unset fields as the text null, so a partly filled record logs
	 * without throwing.
	 */
	@Override
	public String toString() {
		return "InfoUser [i_id=" + i_id + ", u_heart=" + u_heart
				+ ", u_info_count=" + u_info_count + ", u_name=" + u_name
				+ ", u_avatar=" + u_avatar + ", u_lng=" + u_lng + ", u_lat="
				+ u_lat + ", u_com_name=" + u_com_name + ", u_com_content="
				+ u_com_content + ", removing=" + removing + ", u_phone="
				+ u_phone + ", i_name=" + i_name + ", i_com_content="
				+ i_com_content + ", i_com_pic=" + i_com_pic + ", i_run_line="
				+ i_run_line + ", is_friend=" + is_friend + ", is_support="
				+ is_support + "]";
	}

	public String getU_phone() {
		return u_phone;
	}

	public void setU_phone(String u_phone) {
		this.u_phone = u_phone;
	}

	public String getI_name() {
		return i_name;
	}

	public void setI_name(String i_name) {
		this.i_name = i_name;
	}

	public String getI_com_content() {
		return i_com_content;
	}

	public void setI_com_content(String i_com_content) {
		this.i_com_content = i_com_content;
	}

	public String getI_com_pic() {
		return i_com_pic;
	}

	public void setI_com_pic(String i_com_pic) {
		this.i_com_pic = i_com_pic;
	}

	public String getI_run_line() {
		return i_run_line;
	}

	public void setI_run_line(String i_run_line) {
		this.i_run_line = i_run_line;
	}

	public String getIs_friend() {
		return is_friend;
	}

	public void setIs_friend(String is_friend) {
		this.is_friend = is_friend;
	}

	public String getIs_support() {
		return is_support;
	}

	public void setIs_support(String is_support) {
		this.is_support = is_support;
	}

	public String getI_id() {
		return i_id;
	}

	public void setI_id(String i_id) {
		this.i_id = i_id;
	}

	public String getU_heart() {
		return u_heart;
	}

	public void setU_heart(String u_heart) {
		this.u_heart = u_heart;
	}

	public String getU_info_count() {
		return u_info_count;
	}

	public void setU_info_count(String u_info_count) {
		this.u_info_count = u_info_count;
	}

	public String getU_name() {
		return u_name;
	}

	public void setU_name(String u_name) {
		this.u_name = u_name;
	}

	public String getU_avatar() {
		return u_avatar;
	}

	public void setU_avatar(String u_avatar) {
		this.u_avatar = u_avatar;
	}

	public String getU_lng() {
		return u_lng;
	}

	public void setU_lng(String u_lng) {
		this.u_lng = u_lng;
	}

	public String getU_lat() {
		return u_lat;
	}

	public void setU_lat(String u_lat) {
		this.u_lat = u_lat;
	}

	public String getU_com_name() {
		return u_com_name;
	}

	public void setU_com_name(String u_com_name) {
		this.u_com_name = u_com_name;
	}

	public String getU_com_content() {
		return u_com_content;
	}

	public void setU_com_content(String u_com_content) {
		this.u_com_content = u_com_content;
	}

	public String getRemoving() {
		return removing;
	}

	public void setRemoving(String removing) {
		this.removing = removing;
	}

	/**
	 * These accessors refer to fields declared further down; Java allows that, so moving the
	 * fields changes nothing at run time.
	 */
	public String getDc_lat() {
		return dc_lat;
	}

	public void setDc_lat(String dc_lat) {
		this.dc_lat = dc_lat;
	}

	public String getDc_lng() {
		return dc_lng;
	}

	public void setDc_lng(String dc_lng) {
		this.dc_lng = dc_lng;
	}

	public String getDc_address() {
		return dc_address;
	}

	public void setDc_address(String dc_address) {
		this.dc_address = dc_address;
	}

	public String getDc_uname() {
		return dc_uname;
	}

	public void setDc_uname(String dc_uname) {
		this.dc_uname = dc_uname;
	}

	public String getDc_tel() {
		return dc_tel;
	}

	public void setDc_tel(String dc_tel) {
		this.dc_tel = dc_tel;
	}

	public String getDc_city() {
		return dc_city;
	}

	public void setDc_city(String dc_city) {
		this.dc_city = dc_city;
	}

	public String getDc_province() {
		return dc_province;
	}

	public void setDc_province(String dc_province) {
		this.dc_province = dc_province;
	}

	public String getU_address() {
		return u_address;
	}

	public void setU_address(String u_address) {
		this.u_address = u_address;
	}

	// 配货信息
	private String dc_lat;
	/**
	 * The dc_ fields share no constructor or bulk setter, so each one has to be set on its own,
	 * and none of them appear in toString.
	 */
	private String dc_lng;
	private String dc_province;
	private String dc_city;
	private String dc_address;
	private String dc_uname;
	private String dc_tel;

}
