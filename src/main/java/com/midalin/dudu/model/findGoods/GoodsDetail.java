/*
 * Holds the detail of one goods posting plus the profile fields of the person who posted it, all
 * as strings. Most fields are transient, so if the object goes through Java serialization only
 * du_heart, du_star, du_grade, du_publish, dg_depart, dg_bourn, dg_wight_volumn, dg_location,
 * dg_places, du_recorder, dcl_length and insert_time are written among its own fields, and the
 * rest come back null. In memory the accessors still read and write every field, so the difference
 * shows only after a serialize/deserialize round trip.
 */
package com.midalin.dudu.model.findGoods;

import com.midalin.dudu.model.BaseEntity;

/**
 * 货运详情实体
 */
public class GoodsDetail  extends BaseEntity{
	/**
	 * transient means default Java serialization skips it, so a deserialized copy has this id
	 * null.
	 */
	private transient String du_id;
	private transient String  du_avatar;
	private transient String  du_name;
	private transient String  dc_name;
	private transient String  is_friend;
	private transient String  is_support;
	private String  du_heart;
	private String  du_star;
	private String du_grade;
	/**
	 * Also transient, so a deserialized copy has no phone value.
	 */
	private transient String  du_phone;
	private String du_publish;
	private transient String dg_type;
	
	private String  dg_depart;
	private String  dg_bourn;
	/**
	 * Kept across serialization; renaming any non-transient field changes which stored value older
	 * serialized copies restore into it.
	 */
	private String dg_wight_volumn;
	private String dg_location;
	
	/**
	 * A single string here, unlike the PassPlace list in GoodsInfoEntity.
	 */
	private String dg_places;
	/**
	 * Coordinates are strings and transient, so they must be parsed before numeric use and are
	 * lost after serialization.
	 */
	private transient String dg_lat;
	private transient String dg_lng;
	private transient String start_time;
	private transient String is_pin;
	private transient String dg_img;
	private String du_recorder;
	private transient String dg_content;
	
	/**
	 * A transient string whose value no method in this class interprets.
	 */
	private transient String removing;
	
	
	private transient String dgt_name;
	/**
	 * Vehicle length kept as text and not transient, so it survives serialization while dgt_name
	 * does not.
	 */
	private String dcl_length;

	public String getDu_recorder() {
		return du_recorder;
	}
	public void setDu_recorder(String du_recorder) {
		this.du_recorder = du_recorder;
	}
	public String getStart_time() {
		return start_time;
	}
	
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public String getInsert_time() {
		return insert_time;
	}
	
	public void setInsert_time(String insert_time) {
		this.insert_time = insert_time;
	}
	/**
	 * Declared after its accessors, which Java allows; unlike start_time it is not transient, so
	 * it survives serialization.
	 */
	private String insert_time;
	
	
	
	public String getDg_places() {
		return dg_places;
	}
	public void setDg_places(String dg_places) {
		this.dg_places = dg_places;
	}
	public String getDu_id() {
		return du_id;
	}
	public void setDu_id(String du_id) {
		this.du_id = du_id;
	}
	public String getDu_avatar() {
		return du_avatar;
	}
	public void setDu_avatar(String du_avatar) {
		this.du_avatar = du_avatar;
	}
	public String getDu_name() {
		return du_name;
	}
	public void setDu_name(String du_name) {
		this.du_name = du_name;
	}
	public String getDc_name() {
		return dc_name;
	}
	public void setDc_name(String dc_name) {
		this.dc_name = dc_name;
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
	public String getDu_heart() {
		return du_heart;
	}
	public void setDu_heart(String du_heart) {
		this.du_heart = du_heart;
	}

	
	public String getDg_depart() {
		return dg_depart;
	}
	public void setDg_depart(String dg_depart) {
		this.dg_depart = dg_depart;
	}
	public String getDg_bourn() {
		return dg_bourn;
	}
	public void setDg_bourn(String dg_bourn) {
		this.dg_bourn = dg_bourn;
	}
	public String getIs_pin() {
		return is_pin;
	}
	public void setIs_pin(String is_pin) {
		this.is_pin = is_pin;
	}
	public String getDg_lng() {
		return dg_lng;
	}
	public void setDg_lng(String dg_lng) {
		this.dg_lng = dg_lng;
	}
	public String getRemoving() {
		return removing;
	}
	public void setRemoving(String removing) {
		this.removing = removing;
	}
	public String getDg_lat() {
		return dg_lat;
	}
	public void setDg_lat(String dg_lat) {
		this.dg_lat = dg_lat;
	}
	public String getDgt_name() {
		return dgt_name;
	}
	public void setDgt_name(String dgt_name) {
		this.dgt_name = dgt_name;
	}
	public String getDcl_length() {
		return dcl_length;
	}
	public void setDcl_length(String dcl_length) {
		this.dcl_length = dcl_length;
	}
	public String getDg_content() {
		return dg_content;
	}
	public void setDg_content(String dg_content) {
		this.dg_content = dg_content;
	}
	public String getDg_img() {
		return dg_img;
	}
	public void setDg_img(String dg_img) {
		this.dg_img = dg_img;
	}
	public String getDg_type() {
		return dg_type;
	}
	public void setDg_type(String dg_type) {
		this.dg_type = dg_type;
	}
	
	public String getDg_wight_volumn() {
		return dg_wight_volumn;
	}
	public void setDg_wight_volumn(String dg_wight_volumn) {
		this.dg_wight_volumn = dg_wight_volumn;
	}
	public String getDu_phone() {
		return du_phone;
	}
	public void setDu_phone(String du_phone) {
		this.du_phone = du_phone;
	}

	public String getDg_location() {
		return dg_location;
	}
	public void setDg_location(String dg_location) {
		this.dg_location = dg_location;
	}
	public String getDu_star() {
		return du_star;
	}
	
	
	public void setDu_star(String du_star) {
		this.du_star = du_star;
	}
	public String getDu_grade() {
		return du_grade;
	}
	public void setDu_grade(String du_grade) {
		this.du_grade = du_grade;
	}
	public String getDu_publish() {
		return du_publish;
	}
	public void setDu_publish(String du_publish) {
		this.du_publish = du_publish;
	}
	
	
}
