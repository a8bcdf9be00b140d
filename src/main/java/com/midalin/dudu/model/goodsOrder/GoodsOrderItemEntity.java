/*
 * Describes one goods order item as String fields for owner, vehicle, route, status and rating
 * data, each with a getter and setter, and implements Serializable directly. A static helper
 * builds a new list of items filled with fixed text. Values are stored exactly as passed, with no
 * parsing or validation, so numeric codes and flags must be compared as strings.
 */
package com.midalin.dudu.model.goodsOrder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsOrderItemEntity implements Serializable {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	  /**
	   * Owner fields and fields for the long-term attached vehicle; they are independent strings,
	   * and nothing here ties c_no to c_id.
	   */
	  private String u_id; //货主ID
	  private String u_name; //货主名称
	  private String c_no; //长期挂靠车牌号
	  private String c_id; //长期挂靠车辆ID	
	  
	/**
	 * u_receive and is_wait_receive share the same description but are separate fields with
	 * separate accessors. Setting one never changes the other, and getEntity sets only
	 * is_wait_receive.
	 */
	private String u_receive; // 待货源单状态-- 0表示未确认 1表示已确证
	private String is_wait_receive; // 待货源单状态-- 0表示未确认 1表示已确证

	private String g_id; // 货源单ID
	private String g_apply; // 货源单状态
	private String g_create_time; // 创建时间
	private String g_start_place; // 发车地点
	private String g_end_place; // 目的地
	private String g_content; // 货源描述
	private String c_type; // 车辆类型
	private String c_length; // 车辆长度
	private String u_avatar; // 用户头像地址
	private String u_location; // 用户位置
	private String c_engine_no; // 车牌
	private String u_heart; // 用户心心
	private String u_grade; // 用户信用级别
	private String c_location; // 车辆所在地
	/**
	 * As its own comment shows, the value can include the unit, as in 30km, so the suffix must be
	 * stripped before numeric use.
	 */
	private String c_distance; // 距离车辆30km
	private String c_phone; // 联系电话
	private String g_send_time; // 发车时间
	private String g_comment; // 评论
	private String g_grade; // 评级
	/**
	 * g_weight_volume and g_wight_volume differ by one letter and are distinct fields, so a value
	 * set through one pair of accessors is not visible through the other.
	 */
	private String g_weight_volume;
	private String g_wight_volume;
	private String g_type; // 订单类型
	private String g_car_type; // 车辆要求 -(如：大卡车)
	private String g_car_length; // 车辆要求 -(如：10米)
	private String c_pic; // 车辆照片
	/**
	 * Kept separate from g_create_time; the two timestamps are set independently.
	 */
	private String gr_create_time; // 接车单创建时间
	private String is_support; //是否赞过
	private String is_selected; //货单是否根据手机号筛选
	private String dgo_id;
	private String dg_weight_type;
	
	public String getU_receive() {
		return u_receive;
	}

	public void setU_receive(String u_receive) {
		this.u_receive = u_receive;
	}

	public String getDg_weight_type() {
		return dg_weight_type;
	}

	

	public void setDg_weight_type(String dg_weight_type) {
		this.dg_weight_type = dg_weight_type;
	}


	
	public String getG_weight_volume() {
		return g_weight_volume;
	}

	public void setG_weight_volume(String g_weight_volume) {
		this.g_weight_volume = g_weight_volume;
	}

	public String getG_wight_volume() {
		return g_wight_volume;
	}

	public void setG_wight_volume(String g_wight_volume) {
		this.g_wight_volume = g_wight_volume;
	}

	

	public String getC_id() {
		return c_id;
	}

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public String getC_no() {
		return c_no;
	}

	public void setC_no(String c_no) {
		this.c_no = c_no;
	}

	public String getGr_create_time() {
		return gr_create_time;
	}

	public void setGr_create_time(String gr_create_time) {
		this.gr_create_time = gr_create_time;
	}

	public String getC_pic() {
		return c_pic;
	}

	public void setC_pic(String c_pic) {
		this.c_pic = c_pic;
	}

	public String getC_length() {
		return c_length;
	}

	public void setC_length(String c_length) {
		this.c_length = c_length;
	}

	public String getC_location() {
		return c_location;
	}

	public void setC_location(String c_location) {
		this.c_location = c_location;
	}

	public String getC_distance() {
		return c_distance;
	}

	public void setC_distance(String c_distance) {
		this.c_distance = c_distance;
	}

	public String getC_phone() {
		return c_phone;
	}

	public void setC_phone(String c_phone) {
		this.c_phone = c_phone;
	}

	public String getG_comment() {
		return g_comment;
	}

	public void setG_comment(String g_comment) {
		this.g_comment = g_comment;
	}

	public String getU_id() {
		return u_id;
	}

	public void setU_id(String u_id) {
		this.u_id = u_id;
	}

	public String getU_name() {
		return u_name;
	}

	public void setU_name(String u_name) {
		this.u_name = u_name;
	}

	public String getG_send_time() {
		return g_send_time;
	}

	public void setG_send_time(String g_send_time) {
		this.g_send_time = g_send_time;
	}

	public String getG_grade() {
		return g_grade;
	}

	public void setG_grade(String g_grade) {
		this.g_grade = g_grade;
	}

	
	public String getG_type() {
		return g_type;
	}

	public void setG_type(String g_type) {
		this.g_type = g_type;
	}

	
	public String getIs_support() {
		return is_support;
	}

	public void setIs_support(String is_support) {
		this.is_support = is_support;
	}

	
	public String getIs_selected() {
		return is_selected;
	}

	public void setIs_selected(String is_selected) {
		this.is_selected = is_selected;
	}


	public String getDgo_id() {
		return dgo_id;
	}

	public void setDgo_id(String dgo_id) {
		this.dgo_id = dgo_id;
	}

	/**
	 * Returns a new mutable ArrayList on each call, so callers may change it freely. Only the
	 * eleven fields set in the loop are filled, and every other field of each item stays null.
	 */
	public static List<GoodsOrderItemEntity> getEntity() {
		List<GoodsOrderItemEntity> list = new ArrayList<GoodsOrderItemEntity>();
		// Runs eight times, with i from 0 to 7, so the returned list has size 8.
		for (int i = 0; i < 8; i++) {
			GoodsOrderItemEntity m = new GoodsOrderItemEntity();
			// This is string concatenation, not addition: i = 0 gives "10" and i = 7 gives "17",
			// so the ids are unique within the list.
			m.setG_id("1" + i);
			// Every item gets the same g_apply code "5".
			m.setG_apply("5");
			// Only the id and start place vary with i; for example, i = 3 gives a start place
			// ending in 3. All items share the same end place, content and ratings.
			m.setG_start_place("北京安贞门" + i);
			m.setG_end_place("天津武清");
			m.setG_car_length("10米");
			m.setG_car_type("大卡车");
			m.setG_content("我想要小汽车");
			m.setU_grade("4");
			m.setU_heart("4");
			m.setU_avatar("Url地址");
			// Every item is marked with is_wait_receive "1", while u_receive is left null.
			m.setIs_wait_receive("1");
			list.add(m);
		}
		return list;
	}

	public String getG_id() {
		return g_id;
	}

	public void setG_id(String g_id) {
		this.g_id = g_id;
	}

	public String getG_apply() {
		return g_apply;
	}

	public void setG_apply(String g_apply) {
		this.g_apply = g_apply;
	}

	public String getG_create_time() {
		return g_create_time;
	}

	public void setG_create_time(String g_create_time) {
		this.g_create_time = g_create_time;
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

	public String getC_type() {
		return c_type;
	}

	public void setC_type(String c_type) {
		this.c_type = c_type;
	}

	public String getG_content() {
		return g_content;
	}

	public void setG_content(String g_content) {
		this.g_content = g_content;
	}

	public String getU_avatar() {
		return u_avatar;
	}

	public void setU_avatar(String u_avatar) {
		this.u_avatar = u_avatar;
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

	public String getIs_wait_receive() {
		return is_wait_receive;
	}

	public void setIs_wait_receive(String is_wait_receive) {
		this.is_wait_receive = is_wait_receive;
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

	public String getU_location() {
		return u_location;
	}

	public void setU_location(String u_location) {
		this.u_location = u_location;
	}

}
