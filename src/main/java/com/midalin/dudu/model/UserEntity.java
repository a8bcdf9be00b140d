/*
 * Represents a user account as a mutable Serializable bean holding identity and credential
 * strings, profile and company text, a byte array of certification images, a list of CarEntity
 * objects and a latitude/longitude pair. State moves in and out only through getters, setters and
 * the two constructors, with no validation or derived values. The fixed serialVersionUID lets a
 * serialized instance be read back after compatible changes to the class; fields absent from the
 * stream are left at their defaults.
 */
package com.midalin.dudu.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Serializing a user also serializes carList and each CarEntity in it. CarEntity must therefore
 * itself be Serializable, or writing a user with a non-empty car list throws
 * NotSerializableException.
 */
public class UserEntity implements Serializable{
	private static final long serialVersionUID = 1L;

	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public int getId() {
		return id;
	}
	/**
	 * Prints every field except latitude and longitude. The byte array is rendered by
	 * Arrays.toString as a bracketed list of signed byte values, such as [12, -3], and carList by
	 * ArrayList.toString, which calls toString on each CarEntity.
	 */
	@Override
	public String toString() {
		return "UserEntity [id=" + id + ", u_id=" + u_id + ", oauth=" + oauth
				+ ", u_avatar=" + u_avatar + ", u_name=" + u_name + ", phone="
				+ phone + ", password=" + password + ", password_sec="
				+ password_sec + ", code=" + code + ", u_hear_count="
				+ u_hear_count + ", u_grade=" + u_grade + ", u_star=" + u_star
				+ ", u_phone=" + u_phone + ", u_real_name=" + u_real_name
				+ ", u_sex=" + u_sex + ", u_city=" + u_city + ", u_certify="
				+ u_certify + ", u_centify_pics="
				+ Arrays.toString(u_centify_pics) + ", u_com_name="
				+ u_com_name + ", u_com_content=" + u_com_content
				+ ", u_com_rout=" + u_com_rout + ", u_bus_pic=" + u_bus_pic
				+ ", carList=" + carList + "]";
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getU_id() {
		return u_id;
	}
	public void setU_id(String u_id) {
		this.u_id = u_id;
	}
	public String getOauth() {
		return oauth;
	}
	public void setOauth(String oauth) {
		this.oauth = oauth;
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
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getPassword_sec() {
		return password_sec;
	}
	public void setPassword_sec(String password_sec) {
		this.password_sec = password_sec;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getU_hear_count() {
		return u_hear_count;
	}
	public void setU_hear_count(String u_hear_count) {
		this.u_hear_count = u_hear_count;
	}
	public String getU_grade() {
		return u_grade;
	}
	public void setU_grade(String u_grade) {
		this.u_grade = u_grade;
	}
	public String getU_star() {
		return u_star;
	}
	public void setU_star(String u_star) {
		this.u_star = u_star;
	}
	public String getU_phone() {
		return u_phone;
	}
	public void setU_phone(String u_phone) {
		this.u_phone = u_phone;
	}
	public String getU_real_name() {
		return u_real_name;
	}
	public void setU_real_name(String u_real_name) {
		this.u_real_name = u_real_name;
	}
	public String getU_sex() {
		return u_sex;
	}
	public void setU_sex(String u_sex) {
		this.u_sex = u_sex;
	}
	public String getU_city() {
		return u_city;
	}
	public void setU_city(String u_city) {
		this.u_city = u_city;
	}
	public String getU_certify() {
		return u_certify;
	}
	public void setU_certify(String u_certify) {
		this.u_certify = u_certify;
	}
	/**
	 * Returns the stored array itself rather than a copy, so writing into the returned array
	 * changes this entity's data; the setter likewise keeps the caller's array.
	 */
	public byte[] getU_centify_pics() {
		return u_centify_pics;
	}
	public void setU_centify_pics(byte[] u_centify_pics) {
		this.u_centify_pics = u_centify_pics;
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
	public String getU_com_rout() {
		return u_com_rout;
	}
	public void setU_com_rout(String u_com_rout) {
		this.u_com_rout = u_com_rout;
	}
	public String getU_bus_pic() {
		return u_bus_pic;
	}
	public void setU_bus_pic(String u_bus_pic) {
		this.u_bus_pic = u_bus_pic;
	}
	/**
	 * carList is typed as the concrete ArrayList, so a caller holding another List implementation
	 * must wrap it in an ArrayList before calling the setter. The getter returns the live list.
	 */
	public ArrayList<CarEntity> getCarList() {
		return carList;
	}
	public void setCarList(ArrayList<CarEntity> carList) {
		this.carList = carList;
	}
	/**
	 * Leaves id at 0, carList and u_centify_pics null, and the coordinates at their initializer
	 * values.
	 */
	public UserEntity() {
		super();
	}
	/**
	 * Copies twenty-three positional parameters, most of them String, by reference in declaration
	 * order; swapping two adjacent string arguments compiles but stores them in the wrong fields.
	 */
	public UserEntity(int id, String u_id, String oauth, String u_avatar,
			String u_name, String phone, String password, String password_sec,
			String code, String u_hear_count, String u_grade, String u_star,
			String u_phone, String u_real_name, String u_sex, String u_city,
			String u_certify, byte[] u_centify_pics, String u_com_name,
			String u_com_content, String u_com_rout, String u_bus_pic,
			ArrayList<CarEntity> carList) {
		super();
		this.id = id;
		this.u_id = u_id;
		this.oauth = oauth;
		this.u_avatar = u_avatar;
		this.u_name = u_name;
		this.phone = phone;
		this.password = password;
		this.password_sec = password_sec;
		this.code = code;
		this.u_hear_count = u_hear_count;
		this.u_grade = u_grade;
		this.u_star = u_star;
		this.u_phone = u_phone;
		this.u_real_name = u_real_name;
		this.u_sex = u_sex;
		this.u_city = u_city;
		this.u_certify = u_certify;
		this.u_centify_pics = u_centify_pics;
		this.u_com_name = u_com_name;
		this.u_com_content = u_com_content;
		this.u_com_rout = u_com_rout;
		this.u_bus_pic = u_bus_pic;
		this.carList = carList;
	}
	private int id;
	/**
	 * Both coordinates start at fixed non-zero values instead of 0.0. Field initializers run
	 * before either constructor body, and neither constructor assigns these fields, so every new
	 * instance carries these values until setLatitude and setLongitude replace them.
	 */
	private double latitude = 39.985724;
	private double longitude = 118.414952;
	/**账号ID*/
	private String u_id;
	/**登录凭证*/
	private String oauth;
	/**头像*/
	private String u_avatar;
	/**昵称*/
	private String u_name;
	/**手机*/
	private String phone;
	/**密码*/
	private String password;
	/**二级密码*/
	private String password_sec;
	/**邀请码*/
	private String code;
	/**点赞数*/
	private String u_hear_count;
	/**等级*/
	private String u_grade;
	/**评星*/
	private String u_star;
	/**电话*/
	private String u_phone;
	/**真实姓名*/
	private String u_real_name;
	/**性别*/
	private String u_sex;
	/**所在城市*/
	private String u_city;
	/**认证状态*/
	private String u_certify;
	/**认证图片*/
	private byte[] u_centify_pics;
	/**公司名称*/
	private String u_com_name;
	/**公司简介*/
	private String u_com_content;
	/**公司路线*/
	private String u_com_rout;
	/**运单图片*/
	private String u_bus_pic;
	/**司机对应的车list*/
	private ArrayList<CarEntity> carList;
}
