/*
 * Holds one vehicle's details as string fields on top of FindGoodsOrFindCarItem, each filled only
 * through its setter and null until then. CarListEntity builds lists of these, and it also calls
 * setC_length and setU_star, which this class does not declare and so inherits.
 */
package com.midalin.dudu.model.findCar;

import com.midalin.dudu.model.FindGoodsOrFindCarItem;

/**
 * 车辆详情
 */
public class CarDetailEntity extends FindGoodsOrFindCarItem {
	/**
	 * Explicitly fixed, so adding fields does not change the id of the serialized form; the static
	 * getSerialversionuid below just returns it.
	 */
	private static final long serialVersionUID = 1L;
	private String u_avatar;
	private String u_name;
	private String c_no;
	private String u_id;
	private String c_load_type;
	private String c_load_remain;
	private String c_location;
	private String c_distance;
	/**
	 * Spelled u_lon here while InfoUser uses u_lng, so code copying values between the two must
	 * map the names by hand.
	 */
	private String u_lon;
	private String u_lat;
	/**
	 * CarListEntity's sample data puts a non-numeric string here, so treat it as text, not as a
	 * number.
	 */
	private String c_id;
	private String c_pic;
	private String c_type;
	private String c_weight;
	private String c_good_type;
	/**
	 * Each field is a free-form string; nothing here validates its format or whether it is empty.
	 */
	private String c_phone;

	//这辆车的货源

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

	public String getU_name() {
		return u_name;
	}

	public void setU_name(String u_name) {
		this.u_name = u_name;
	}

	public String getC_no() {
		return c_no;
	}

	public void setC_no(String c_no) {
		this.c_no = c_no;
	}

	public String getC_load_type() {
		return c_load_type;
	}

	public void setC_load_type(String c_load_type) {
		this.c_load_type = c_load_type;
	}

	public String getC_load_remain() {
		return c_load_remain;
	}

	public void setC_load_remain(String c_load_remain) {
		this.c_load_remain = c_load_remain;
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

	public String getU_lon() {
		return u_lon;
	}

	public void setU_lon(String u_lon) {
		this.u_lon = u_lon;
	}

	public String getU_lat() {
		return u_lat;
	}

	public void setU_lat(String u_lat) {
		this.u_lat = u_lat;
	}

	public String getC_id() {
		return c_id;
	}

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public String getC_pic() {
		return c_pic;
	}

	public void setC_pic(String c_pic) {
		this.c_pic = c_pic;
	}

	public String getC_type() {
		return c_type;
	}

	public void setC_type(String c_type) {
		this.c_type = c_type;
	}

	public String getC_weight() {
		return c_weight;
	}

	public void setC_weight(String c_weight) {
		this.c_weight = c_weight;
	}

	public String getC_good_type() {
		return c_good_type;
	}

	public void setC_good_type(String c_good_type) {
		this.c_good_type = c_good_type;
	}

	public String getC_phone() {
		return c_phone;
	}

	public void setC_phone(String c_phone) {
		this.c_phone = c_phone;
	}

	/**
	 * Static accessor for the constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
