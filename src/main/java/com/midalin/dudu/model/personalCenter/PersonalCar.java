/*
 * Describes one vehicle of a user as string fields plus a serial version id. Each field is read
 * and written through a plain getter and setter with no validation, so nulls and empty strings
 * pass through unchanged. It is Serializable on its own, which lets a list of it, such as
 * PersonalEntity's car_list, be written out along with its holder.
 */
package com.midalin.dudu.model.personalCenter;

import java.io.Serializable;

public class PersonalCar implements Serializable{
	/**
	 * Kept fixed so stored or sent instances stay readable after compatible field changes; change
	 * it only when old serialized data must be rejected.
	 */
	private static final long serialVersionUID = 1L;
	private String duc_id;
	private String duc_plate;//车牌号
	private String duc_iphone;//手机号
	private String duc_engine;//车辆DDunum
	private String duc_car_pic;//行驶证
	private String duc_js_pic;//驾驶证
	private String duc_xs_pic;//行驶证
	private String duc_type;//运输证
	private String dct_name;//车类型
	private String dcl_name;//车长
	/**
	 * Held as text, so any unit handling or numeric parsing is left to the caller.
	 */
	private String duc_weight;//载重
	
	public String getDuc_weight() {
		return duc_weight;
	}
	public void setDuc_weight(String duc_weight) {
		this.duc_weight = duc_weight;
	}
	public String getDuc_id() {
		return duc_id;
	}
	public void setDuc_id(String duc_id) {
		this.duc_id = duc_id;
	}
	public String getDuc_plate() {
		return duc_plate;
	}
	public void setDuc_plate(String duc_plate) {
		this.duc_plate = duc_plate;
	}
	public String getDuc_iphone() {
		return duc_iphone;
	}
	public void setDuc_iphone(String duc_iphone) {
		this.duc_iphone = duc_iphone;
	}
	public String getDuc_engine() {
		return duc_engine;
	}
	public void setDuc_engine(String duc_engine) {
		this.duc_engine = duc_engine;
	}
	public String getDuc_car_pic() {
		return duc_car_pic;
	}
	public void setDuc_car_pic(String duc_car_pic) {
		this.duc_car_pic = duc_car_pic;
	}
	public String getDuc_js_pic() {
		return duc_js_pic;
	}
	public void setDuc_js_pic(String duc_js_pic) {
		this.duc_js_pic = duc_js_pic;
	}
	public String getDuc_xs_pic() {
		return duc_xs_pic;
	}
	public void setDuc_xs_pic(String duc_xs_pic) {
		this.duc_xs_pic = duc_xs_pic;
	}
	public String getDuc_type() {
		return duc_type;
	}
	public void setDuc_type(String duc_type) {
		this.duc_type = duc_type;
	}
	public String getDct_name() {
		return dct_name;
	}
	public void setDct_name(String dct_name) {
		this.dct_name = dct_name;
	}
	public String getDcl_name() {
		return dcl_name;
	}
	public void setDcl_name(String dcl_name) {
		this.dcl_name = dcl_name;
	}
	

}
