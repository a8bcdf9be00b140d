/*
 * Holds one row of a driver's order list as a Serializable bean, with every field a String. The
 * fields cover send time and status, start and end places, cargo and vehicle details, the cargo
 * owner's name, avatar, grade, likes and phone, and order, cargo and support ids and flags. The
 * static getEntity builds a fixed list of sample rows from literal values and reads no other
 * state. Everything else is plain getters and setters.
 */
package com.midalin.dudu.model.dirverOrder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure, and any
 * member change breaks reading instances serialized earlier.
 */
public class DriverOrderItemEntity implements Serializable {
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
	
	public String getDg_weight_type() {
		return dg_weight_type;
	}
	public void setDg_weight_type(String dg_weight_type) {
		this.dg_weight_type = dg_weight_type;
	}

	private String is_confirm_arrive;
	public String getU_phone() {
		return u_phone;
	}
	public void setU_phone(String u_phone) {
		this.u_phone = u_phone;
	}
	/**
	 * u_phone
	 */
	private String u_phone;
	public String getIs_confirm_arrive() {
		return is_confirm_arrive;
	}
	public void setIs_confirm_arrive(String is_confirm_arrive) {
		this.is_confirm_arrive = is_confirm_arrive;
	}
	/**
	 * 发货人评论
	 */
	private String g_comment;
	/**
	 * 到达地
	 */
	private String g_end_place;
	/**
	 * 货物类型
	 */
	private String g_type;
	/**
	 * dg_weight_type
	 */
	private String dg_weight_type;
	/**
	 * 货物重量
	 */
	private String g_weight_volume;
	/**
	 * 车的类型
	 */
	private String g_car_type;
	/**
	 *车的长度 
	 */
	private String g_car_length;

	private String u_name;
	private String u_heart;
	private String u_grade;
	private String u_avatar;
	
	/**
	 * Kept as text, so the 0 and 1 noted beside it are compared as the strings "0" and "1"; null
	 * means the flag was never set.
	 */
	private String is_support; //是否已经给货主点过赞 0没有 1有

	private String u_id;//货主id
	private String gr_id;//申领货物的时间(货单id) 
	private String o_id;//货物Id
	
	public String getU_id() {
		return u_id;
	}
	public void setU_id(String u_id) {
		this.u_id = u_id;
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
	public String getO_id() {
		return o_id;
	}
	public void setO_id(String o_id) {
		this.o_id = o_id;
	}
	public String getGr_id() {
		return gr_id;
	}
	public void setGr_id(String gr_id) {
		this.gr_id = gr_id;
	}
	public String getG_send_time() {
		return g_send_time;
	}
	public void setG_send_time(String g_send_time) {
		this.g_send_time = g_send_time;
	}
	public String getG_send_status() {
		return g_send_status;
	}
	public void setG_send_status(String g_send_status) {
		this.g_send_status = g_send_status;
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
	public String getG_type() {
		return g_type;
	}
	public void setG_type(String g_type) {
		this.g_type = g_type;
	}
	public String getG_weight_volume() {
		return g_weight_volume;
	}
	public void setG_weight_volume(String g_weight_volume) {
		this.g_weight_volume = g_weight_volume;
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
	public String getG_content() {
		return g_content;
	}
	public void setG_content(String g_content) {
		this.g_content = g_content;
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
	
	/**
	 * g_content is separate from g_comment; getEntity fills only g_content and leaves g_comment
	 * null.
	 */
	private String g_content;
	/**
	 * Creates a new list of eight new rows on each call, so callers can modify the result without
	 * affecting later calls. For index i from 0 to 7, gr_id is "1" followed by i, giving "10" to
	 * "17", and the start place ends with i. Even indexes take the first status and cargo-type
	 * text and odd ones the second. Tracing i = 3 gives gr_id "13", the odd-branch status and
	 * type, and a start place ending in 3. Fields not set here, such as u_id, o_id, u_avatar,
	 * u_phone, is_support and g_grade, stay null.
	 */
	public static List<DriverOrderItemEntity>  getEntity(){
		List<DriverOrderItemEntity> list = new ArrayList<DriverOrderItemEntity>();
		for (int i = 0; i < 8; i++) {
			DriverOrderItemEntity m = new DriverOrderItemEntity();
			m.setGr_id("1" + i);
			if (i % 2 == 0) {
				m.setG_send_status("货主已配货");
			} else { 
				m.setG_send_status("货主未配货");
			}
			m.setG_send_time("2014-05-27");
			m.setG_start_place("北京安贞门" + i);
			m.setG_end_place("天津武清");
			if (i % 2 == 0) {
				m.setG_type("泡货");
			} else {
				m.setG_type("重货");
			}
			m.setG_weight_volume("20吨");
			m.setG_car_length("10米"); 
			m.setG_car_type("大卡车");
			m.setG_content("我想要小汽车");
			m.setU_name("王武");
			m.setU_grade("4");
			m.setU_heart("4");
			list.add(m);
		}
		return  list;
	}
	public String getG_grade() {
		return g_grade;
	}
	public void setG_grade(String g_grade) {
		this.g_grade = g_grade;
	}
	/**
	 * g_grade is separate from u_grade; getEntity sets only u_grade.
	 */
	private String g_grade;
	public String getG_comment() {
		return g_comment;
	}
	public void setG_comment(String g_comment) {
		this.g_comment = g_comment;
	}
}
