/*
 * Gathers the string fields of one goods posting, from cities, coordinates and text to five image
 * slots and a recording path, so they can be passed around or serialized as one object. Fields are
 * declared between their accessors rather than at the top. Every one starts null until it is set.
 */
package com.midalin.dudu.model.findCar;

import java.io.Serializable;

public class AddGoodsEntity implements Serializable {
	/**
	 * Fixed at 1, so serialized copies still read after fields are added or removed; a change that
	 * must reject old copies has to bump this value.
	 */
	private static final long serialVersionUID = 1L;

	private String dg_end_city;
	private String dg_start_city;

	public String getDg_end_city() {
		return dg_end_city;
	}

	public void setDg_end_city(String dg_end_city) {
		this.dg_end_city = dg_end_city;
	}

	public String getDg_start_city() {
		return dg_start_city;
	}

	public void setDg_start_city(String dg_start_city) {
		this.dg_start_city = dg_start_city;
	}


	/**
	 * Holds a path as text only; nothing here checks that the file exists, and nothing reads it.
	 */
	private String recorderFilePath;

	public String getRecorderFilePath() {
		return recorderFilePath;
	}

	public void setRecorderFilePath(String recorderFilePath) {
		this.recorderFilePath = recorderFilePath;
	}

	private String dg_wight_volume;

	public String getDg_wight_volume() {
		return dg_wight_volume;
	}

	public void setDg_wight_volume(String dg_wight_volume) {
		this.dg_wight_volume = dg_wight_volume;
	}

	private String dg_lng;
	private String dg_lat;

	public String getDg_lng() {
		return dg_lng;
	}

	public void setDg_lng(String dg_lng) {
		this.dg_lng = dg_lng;
	}

	public String getDg_lat() {
		return dg_lat;
	}

	public void setDg_lat(String dg_lat) {
		this.dg_lat = dg_lat;
	}

	private String u_id;
	/**
	 * Not transient, so it is written out with every other field whenever the object is
	 * serialized.
	 */
	private String oauth;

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

	/**
	 * All of these are plain strings; ids such as dgt_id, dcl_id and dct_id are not checked
	 * against anything here.
	 */
	private String dg_depart;
	private String dg_bourn;
	private String dg_places;
	/**
	 * Kept as text in whatever format the caller sets; no parsing happens here.
	 */
	private String start_time;
	private String dg_name;
	private String dg_iphone;
	private String dgt_id;
	private String dcl_id;
	private String dct_id;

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

	public String getDg_places() {
		return dg_places;
	}

	public void setDg_places(String dg_places) {
		this.dg_places = dg_places;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getDg_name() {
		return dg_name;
	}

	public void setDg_name(String dg_name) {
		this.dg_name = dg_name;
	}

	public String getDg_iphone() {
		return dg_iphone;
	}

	public void setDg_iphone(String dg_iphone) {
		this.dg_iphone = dg_iphone;
	}

	public String getDgt_id() {
		return dgt_id;
	}

	public void setDgt_id(String dgt_id) {
		this.dgt_id = dgt_id;
	}

	public String getDcl_id() {
		return dcl_id;
	}

	public void setDcl_id(String dcl_id) {
		this.dcl_id = dcl_id;
	}

	public String getDct_id() {
		return dct_id;
	}

	public void setDct_id(String dct_id) {
		this.dct_id = dct_id;
	}

	public String getIs_pin() {
		return is_pin;
	}

	public void setIs_pin(String is_pin) {
		this.is_pin = is_pin;
	}

	public String getImg1() {
		return img1;
	}

	public void setImg1(String img1) {
		this.img1 = img1;
	}

	public String getImg2() {
		return img2;
	}

	public void setImg2(String img2) {
		this.img2 = img2;
	}

	public String getImg3() {
		return img3;
	}

	public void setImg3(String img3) {
		this.img3 = img3;
	}

	public String getImg4() {
		return img4;
	}

	public void setImg4(String img4) {
		this.img4 = img4;
	}

	public String getImg5() {
		return img5;
	}

	public void setImg5(String img5) {
		this.img5 = img5;
	}

	/**
	 * There are exactly five image slots, img1 to img5. A sixth image needs a new field and
	 * accessor pair, and unused slots stay null.
	 */
	private String is_pin;
	private String img1;
	private String img2;
	private String img3;
	private String img4;
	private String img5;

	public String getDg_content() {
		return dg_content;
	}

	public void setDg_content(String dg_content) {
		this.dg_content = dg_content;
	}

	public String getDg_weight_type() {
		return dg_weight_type;
	}

	public void setDg_weight_type(String dg_weight_type) {
		this.dg_weight_type = dg_weight_type;
	}

	/**
	 * Declared after their accessors; Java resolves fields anywhere in the class, so this order
	 * has no effect.
	 */
	private String dg_content;
	private String dg_weight_type;

}
