/*
 * Holds one record's details as a mutable bean: an int id plus sixteen String fields, each read
 * and written through a plain getter and setter. There is a no-argument constructor for empty
 * creation and an all-fields constructor for filling everything in one call. Counts, coordinates
 * and distance are kept as text, so any arithmetic or comparison needs parsing by the caller.
 * Instances can be written and read back through Java object serialization.
 */
package com.midalin.dudu.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
 * removing or retyping a member changes it, and instances serialized before the change then fail
 * to deserialize.
 */
public class InfoDetailEntity implements Serializable {
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getI_id() {
		return i_id;
	}
	public void setI_id(String i_id) {
		this.i_id = i_id;
	}
	public String getI_avatar() {
		return i_avatar;
	}
	public void setI_avatar(String i_avatar) {
		this.i_avatar = i_avatar;
	}
	public String getI_uname() {
		return i_uname;
	}
	public void setI_uname(String i_uname) {
		this.i_uname = i_uname;
	}
	public String getI_name() {
		return i_name;
	}
	public void setI_name(String i_name) {
		this.i_name = i_name;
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
	/**
	 * Returns the count exactly as stored: a value such as "12" stays a string, and null comes
	 * back when nothing was set, so callers must handle both before treating it as a number.
	 */
	public String getI_heart_count() {
		return i_heart_count;
	}
	public void setI_heart_count(String i_heart_count) {
		this.i_heart_count = i_heart_count;
	}
	public String getI_comment_count() {
		return i_comment_count;
	}
	public void setI_comment_count(String i_comment_count) {
		this.i_comment_count = i_comment_count;
	}
	public String getI_postition() {
		return i_postition;
	}
	public void setI_postition(String i_postition) {
		this.i_postition = i_postition;
	}
	/**
	 * Longitude and latitude are separate strings with no range or format check; setting one does
	 * not touch the other, so a caller updating a position must set both.
	 */
	public String getI_lon() {
		return i_lon;
	}
	public void setI_lon(String i_lon) {
		this.i_lon = i_lon;
	}
	public String getI_lat() {
		return i_lat;
	}
	public void setI_lat(String i_lat) {
		this.i_lat = i_lat;
	}
	public String getI_distance() {
		return i_distance;
	}
	public void setI_distance(String i_distance) {
		this.i_distance = i_distance;
	}
	public String getI_run_lin() {
		return i_run_lin;
	}
	public void setI_run_lin(String i_run_lin) {
		this.i_run_lin = i_run_lin;
	}
	public String getI_com_pic() {
		return i_com_pic;
	}
	public void setI_com_pic(String i_com_pic) {
		this.i_com_pic = i_com_pic;
	}
	public String getI_com_content() {
		return i_com_content;
	}
	public void setI_com_content(String i_com_content) {
		this.i_com_content = i_com_content;
	}
	public String getI_phone() {
		return i_phone;
	}
	public void setI_phone(String i_phone) {
		this.i_phone = i_phone;
	}
	/**
	 * Leaves id at 0 and every String field null until the setters run.
	 */
	public InfoDetailEntity() {
		super();
	}
	/**
	 * Arguments are positional and, after id, all Strings, in the same order as the field
	 * declarations, so two swapped arguments still compile and land in the wrong fields.
	 */
	public InfoDetailEntity(int id, String i_id, String i_avatar,
			String i_uname, String i_name, String is_friend,
			String is_support, String i_heart_count, String i_comment_count,
			String i_postition, String i_lon, String i_lat, String i_distance,
			String i_run_lin, String i_com_pic, String i_com_content,
			String i_phone) {
		super();
		this.id = id;
		this.i_id = i_id;
		this.i_avatar = i_avatar;
		this.i_uname = i_uname;
		this.i_name = i_name;
		this.is_friend = is_friend;
		this.is_support = is_support;
		this.i_heart_count = i_heart_count;
		this.i_comment_count = i_comment_count;
		this.i_postition = i_postition;
		this.i_lon = i_lon;
		this.i_lat = i_lat;
		this.i_distance = i_distance;
		this.i_run_lin = i_run_lin;
		this.i_com_pic = i_com_pic;
		this.i_com_content = i_com_content;
		this.i_phone = i_phone;
	}
	/**
	 * Concatenates every field in declaration order, and null fields print as the text null. An
	 * empty bean therefore gives id=0 followed by sixteen null entries.
	 */
	@Override
	public String toString() {
		return "InfoDetailEntity [id=" + id + ", i_id=" + i_id + ", i_avatar="
				+ i_avatar + ", i_uname=" + i_uname + ", i_name=" + i_name
				+ ", is_friend=" + is_friend + ", is_support=" + is_support
				+ ", i_heart_count=" + i_heart_count + ", i_comment_count="
				+ i_comment_count + ", i_postition=" + i_postition + ", i_lon="
				+ i_lon + ", i_lat=" + i_lat + ", i_distance=" + i_distance
				+ ", i_run_lin=" + i_run_lin + ", i_com_pic=" + i_com_pic
				+ ", i_com_content=" + i_com_content + ", i_phone=" + i_phone
				+ "]";
	}
	private int id;
	private String i_id;
	private String i_avatar;
	private String i_uname;
	private String i_name;
	private String is_friend;
	private String is_support;
	private String i_heart_count;
	private String i_comment_count;
	private String i_postition;
	private String i_lon;
	private String i_lat;
	private String i_distance;
	private String i_run_lin;
	private String i_com_pic;
	private String i_com_content;
	private String i_phone;
}
