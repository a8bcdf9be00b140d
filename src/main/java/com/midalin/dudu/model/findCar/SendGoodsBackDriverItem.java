/*
 * A plain holder for identifiers, name and avatar, vehicle attributes kept as text, and a
 * longitude/latitude pair kept as doubles. The accessors read and write fields with no checks, and
 * the class does not implement Serializable.
 */
package com.midalin.dudu.model.findCar;

/**
 * 发货提交后,附近司机的obj
 */
public class SendGoodsBackDriverItem {
	private String  u_id;//司机id
	private String c_id;//车辆id
	private String u_avatar;
	private String  u_name;
	/**
	 * Distance is text rather than a number, so sorting or comparing entries needs parsing first.
	 */
	private String  c_distance;
	private String c_weight;
	/**
	 * Load type, vehicle type and length are free strings, and no values are enforced here.
	 */
	private String c_load_type;
	private String c_type;
	private String c_length;
	/**
	 * Coordinates are primitive doubles, so an unset position reads 0.0 rather than null.
	 */
	private double u_lon;
	private double u_lat;
	public String getU_id() {
		return u_id;
	}
	public void setU_id(String u_id) {
		this.u_id = u_id;
	}
	public String getC_id() {
		return c_id;
	}
	public void setC_id(String c_id) {
		this.c_id = c_id;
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
	public String getC_distance() {
		return c_distance;
	}
	public void setC_distance(String c_distance) {
		this.c_distance = c_distance;
	}
	public String getC_weight() {
		return c_weight;
	}
	public void setC_weight(String c_weight) {
		this.c_weight = c_weight;
	}
	public String getC_load_type() {
		return c_load_type;
	}
	public void setC_load_type(String c_load_type) {
		this.c_load_type = c_load_type;
	}
	public String getC_type() {
		return c_type;
	}
	public void setC_type(String c_type) {
		this.c_type = c_type;
	}
	public String getC_length() {
		return c_length;
	}
	public void setC_length(String c_length) {
		this.c_length = c_length;
	}
	public double getU_lon() {
		return u_lon;
	}
	public void setU_lon(double u_lon) {
		this.u_lon = u_lon;
	}
	public double getU_lat() {
		return u_lat;
	}
	public void setU_lat(double u_lat) {
		this.u_lat = u_lat;
	}
	
	
	
	
}
