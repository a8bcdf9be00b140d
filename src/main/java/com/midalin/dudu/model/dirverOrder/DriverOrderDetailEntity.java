/*
 * Holds the detail view of one driver order as a mutable bean extending BaseEntity. Its fields
 * cover order status and times, start, end and passed-through places, cargo, vehicle and position
 * data, and the cargo owner's name, avatar, grade, likes and phone. Every value, including status
 * codes, flags, coordinates and distance, is a String with a plain getter and setter and no
 * checks, so parsing and comparison are left to the caller. Unset fields are null, since no
 * constructor is declared and the implicit one assigns nothing.
 */
package com.midalin.dudu.model.dirverOrder;

import com.midalin.dudu.model.BaseEntity;

public class DriverOrderDetailEntity extends BaseEntity {
	/**
	 * Stored as text like the other flags in this class, so callers must compare it with
	 * String.equals; == compares references and can fail for equal text.
	 */
	private String is_confirm_arrive;
	public String getIs_confirm_arrive() {
		return is_confirm_arrive;
	}
	public void setIs_confirm_arrive(String is_confirm_arrive) {
		this.is_confirm_arrive = is_confirm_arrive;
	}
	/**
	 * 收货人评论内容
	 */
	private String dg_content;
	/**
	 * g_reports
	 */
	private String g_reports;
	/**
	 * 货主评论内容
	 */
	private String g_comment;
	/**
	 * g_wight_volume
	 */
	private String g_wight_volume;
	/**
	 * 货主名字
	 */
	private String u_name;
	/**
	 * 货主点赞
	 */
	private String u_heart;
	/**
	 * u_grade
	 */
	private String u_grade;
	/**
	 * u_avatar
	 */
	private String u_avatar;
	/**
	 * is_support 是否已经给货主点赞过
	 */
	private String is_support;
	/**
	 *申领货物的时间(货单id) 
	 */
	private String apply_time;
	/**
	 *是否为整车或者拼货（0为拼货，1为整车） 
	 */
	private String is_pin;
	/**
	 *司机id(发货人)
	 */
	private String u_id;
	/**
	 * 发货时间
	 */
	private String g_send_time;
	/**
	 * 发货状态
	 * 货单申请状态  
     * 0--->司机申请
     * 1--->货主同意
     * 2--->货主拒绝
     * 3--->配货成功(收到货物)
     * 4--->货到达者目的地
     * 5--->归还成功(收单成功)
     *6--->司机取消接单
	 */
	private String g_send_status;
	/**
	 * 出发地
	 */
	private String g_start_place;
	/**
	 * 到达地
	 */
	private String g_end_place;
	/**
	 * 经过
	 */
	private String g_place;
	
	/**
	 * g_location
	 */
	private String g_location;
	/**
	 * g_lon
	 */
	private String g_lon;
	/**
	 * g_lat
	 */
	private String g_lat;
	/**
	 * g_distance
	 */
	private String g_distance;
	/**
	 * Vehicle type and length are free text, with no unit or allowed set enforced here.
	 */
	private String g_car_type;
	private String g_car_length;
	/**
	 * g_pic
	 */
	private String g_pic;
	/**
	 * g_type
	 */
	private String g_type;
	
	/**
	 * u_phone
	 */
	private String u_phone;
	/**
	 * dg_weight_type
	 */
	private String dg_weight_type;
	public String getDg_weight_type() {
		return dg_weight_type;
	}
	public void setDg_weight_type(String dg_weight_type) {
		this.dg_weight_type = dg_weight_type;
	}
	public String getDg_content() {
		return dg_content;
	}
	public void setDg_content(String dg_content) {
		this.dg_content = dg_content;
	}
	public String getG_reports() {
		return g_reports;
	}
	public void setG_reports(String g_reports) {
		this.g_reports = g_reports;
	}
	public String getG_comment() {
		return g_comment;
	}
	public void setG_comment(String g_comment) {
		this.g_comment = g_comment;
	}
	/**
	 * This class spells the weight field g_wight_volume, while DriverOrderItemEntity uses
	 * g_weight_volume. Copying between the two therefore needs an explicit getter-to-setter
	 * mapping rather than matching names.
	 */
	public String getG_wight_volume() {
		return g_wight_volume;
	}
	public void setG_wight_volume(String g_wight_volume) {
		this.g_wight_volume = g_wight_volume;
	}
	public String getU_name() {
		return u_name;
	}
	public void setU_name(String u_name) {
		this.u_name = u_name;
	}
	public String getU_heart() {
		return u_heart;
	}
	public void setU_heart(String u_heart) {
		this.u_heart = u_heart;
	}
	public String getU_grade() {
		return u_grade;
	}
	public void setU_grade(String u_grade) {
		this.u_grade = u_grade;
	}
	public String getU_avatar() {
		return u_avatar;
	}
	public void setU_avatar(String u_avatar) {
		this.u_avatar = u_avatar;
	}
	public String getIs_support() {
		return is_support;
	}
	public void setIs_support(String is_support) {
		this.is_support = is_support;
	}
	public String getApply_time() {
		return apply_time;
	}
	public void setApply_time(String apply_time) {
		this.apply_time = apply_time;
	}
	/**
	 * Returns the status as text, so the codes in the field's comment are strings such as "3".
	 * Writing "3".equals(getG_send_status()) also handles a status that was never set and is still
	 * null.
	 */
	public String getG_send_status() {
		return g_send_status;
	}
	public void setG_send_status(String g_send_status) {
		this.g_send_status = g_send_status;
	}
	public String getU_id() {
		return u_id;
	}
	public void setU_id(String u_id) {
		this.u_id = u_id;
	}
	public String getG_send_time() {
		return g_send_time;
	}
	public void setG_send_time(String g_send_time) {
		this.g_send_time = g_send_time;
	}
	public String getG_start_place() {
		return g_start_place;
	}
	public void setG_start_place(String g_start_place) {
		this.g_start_place = g_start_place;
	}
	public String getG_end_place() {
		return g_end_place;
	}
	public void setG_end_place(String g_end_place) {
		this.g_end_place = g_end_place;
	}
	public String getG_place() {
		return g_place;
	}
	public void setG_place(String g_place) {
		this.g_place = g_place;
	}
	
	/**
	 * Returns the flag exactly as stored; a value other than the two codes in its field comment,
	 * or null, passes through unchanged.
	 */
	public String getIs_pin() {
		return is_pin;
	}
	public void setIs_pin(String is_pin) {
		this.is_pin = is_pin;
	}
	
	public String getG_location() {
		return g_location;
	}
	public void setG_location(String g_location) {
		this.g_location = g_location;
	}
	/**
	 * Longitude and latitude are separate strings with no format check, so a position update
	 * should set both.
	 */
	public String getG_lon() {
		return g_lon;
	}
	public void setG_lon(String g_lon) {
		this.g_lon = g_lon;
	}
	public String getG_lat() {
		return g_lat;
	}
	public void setG_lat(String g_lat) {
		this.g_lat = g_lat;
	}
	public String getG_distance() {
		return g_distance;
	}
	public void setG_distance(String g_distance) {
		this.g_distance = g_distance;
	}
	public String getG_car_type() {
		return g_car_type;
	}
	public void setG_car_type(String g_car_type) {
		this.g_car_type = g_car_type;
	}
	public String getG_car_length() {
		return g_car_length;
	}
	public void setG_car_length(String g_car_length) {
		this.g_car_length = g_car_length;
	}
	public String getG_pic() {
		return g_pic;
	}
	public void setG_pic(String g_pic) {
		this.g_pic = g_pic;
	}
	public String getG_type() {
		return g_type;
	}
	public void setG_type(String g_type) {
		this.g_type = g_type;
	}
	public String getU_phone() {
		return u_phone;
	}
	public void setU_phone(String u_phone) {
		this.u_phone = u_phone;
	}
	/**
	 * Declared after the accessors but otherwise like every other field: null until
	 * setG_create_time runs.
	 */
	private String g_create_time;
	
	
	public String getG_create_time() {
		return g_create_time;
	}
	public void setG_create_time(String g_create_time) {
		this.g_create_time = g_create_time;
	}
	
}
