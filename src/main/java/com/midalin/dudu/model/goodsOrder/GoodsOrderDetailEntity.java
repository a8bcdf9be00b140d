/*
 * Carries the details of one goods order as plain text fields, each with a getter and setter, on
 * top of BaseEntity. Every value is held as a String, including coordinates, distance, ratings and
 * yes/no flags, so any arithmetic or comparison needs the caller to parse it. No accessor
 * validates, trims or converts its argument, and a field that is never set reads back as null.
 */
package com.midalin.dudu.model.goodsOrder;

import com.midalin.dudu.model.BaseEntity;

public class GoodsOrderDetailEntity extends BaseEntity  {
	/**
	 * The code is text, so "1" and the number 1 are different values; compare with String equals,
	 * not ==.
	 */
	private String g_type; // 订单类型 1:干线发货 2:干线单拼 3:发车货找货 4:指定货找货
	private String g_apply; // 订单状态
	private String g_send_name;// 始发地名称
	private String g_end_name;// 目的地名称
	/**
	 * Latitude and longitude are separate strings; a null or malformed value only fails where a
	 * caller parses it, not here.
	 */
	private String g_lat;// 仓库纬度
	private String g_lon;// 仓库经度
	/**
	 * The unit stays inside the text, as in "139km", so the suffix must be removed before the
	 * value is parsed as a number.
	 */
	private String g_distance;// 到货地距离(如139km)
	private String g_pic;// 照片
	private String g_create_time;// 创建时间
	private String g_car_length;// 车辆要求(10米)
	private String g_car_type;// 车辆要求(如：大卡车)
	private String g_wight_volumn;// 重量/体积(如 8T)
	/**
	 * The setter accepts any string or null, and nothing in this class checks which values are
	 * allowed.
	 */
	private String g_wv_type;
	private String g_send_time;// 发车时间
	private String u_heart;// 货主心心
	private String u_name;// 货主名称
	private String u_avatar;// 货主头像
	private String u_id;// 货主id
	private String is_pin;// 是否拼车
	/**
	 * The setter accepts any string, so a null or other value matches neither of the two
	 * documented states.
	 */
	private String is_support; // 是否赞过 0:未赞 1:已赞
	private String g_comment; // 评论信息
	private String g_reports;// 备注信息
	private String dg_content;// 发车内容信息
	private String c_engine_no; // 合约挂牌
	private String c_phone;// 挂靠车辆的联系方式
	private String u_grade;// 挂靠单位评级
	/**
	 * Stored separately from g_lat and g_lon; nothing in this class keeps the three fields
	 * consistent.
	 */
	private String g_location;
	/**
	 * A second start-point field next to g_send_name; the two are set independently and may hold
	 * different text.
	 */
	private String g_places;	//始发地
	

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

	public String getC_phone() {
		return c_phone;
	}

	public void setC_phone(String c_phone) {
		this.c_phone = c_phone;
	}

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

	public String getC_engine_no() {
		return c_engine_no;
	}

	public void setC_engine_no(String c_engine_no) {
		this.c_engine_no = c_engine_no;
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

	public String getIs_support() {
		return is_support;
	}

	public void setIs_support(String is_support) {
		this.is_support = is_support;
	}

	public String getG_comment() {
		return g_comment;
	}

	public void setG_comment(String g_comment) {
		this.g_comment = g_comment;
	}


	public String getG_places() {
		return g_places;
	}

	public void setG_places(String g_places) {
		this.g_places = g_places;
	}

	public String getG_apply() {
		return g_apply;
	}

	public void setG_apply(String g_apply) {
		this.g_apply = g_apply;
	}

	public String getG_type() {
		return g_type;
	}

	public void setG_type(String g_type) {
		this.g_type = g_type;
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

	public String getG_send_name() {
		return g_send_name;
	}

	public void setG_send_name(String g_send_name) {
		this.g_send_name = g_send_name;
	}

	public String getG_end_name() {
		return g_end_name;
	}

	public void setG_end_name(String g_end_name) {
		this.g_end_name = g_end_name;
	}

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

	public String getG_wight_volumn() {
		return g_wight_volumn;
	}

	public void setG_wight_volumn(String g_wight_volumn) {
		this.g_wight_volumn = g_wight_volumn;
	}

	public String getG_wv_type() {
		return g_wv_type;
	}

	public void setG_wv_type(String g_wv_type) {
		this.g_wv_type = g_wv_type;
	}

	public String getU_phone() {
		return u_phone;
	}

	public void setU_phone(String u_phone) {
		this.u_phone = u_phone;
	}

	/**
	 * Declared after its accessors; Java allows fields anywhere in the class body, so this
	 * position has no effect on behaviour.
	 */
	private String u_phone;

	public String getG_create_time() {
		return g_create_time;
	}

	public void setG_create_time(String g_create_time) {
		this.g_create_time = g_create_time;
	}
}
