/*
 * Flat listing record that extends GoodsDetail with many String fields covering users, vehicles,
 * goods, positions, ratings and flags. Every field has a plain getter and setter with no checks or
 * conversion. toString covers only part of the fields.
 */
package com.midalin.dudu.model;

import com.midalin.dudu.model.findGoods.GoodsDetail;

public class FindGoodsOrFindCarItem extends GoodsDetail {

    /**
     * In Java an accessor may appear before its field. du_lng is declared a few lines below.
     */
    public String getDu_lng() {
        return du_lng;
    }

    public void setDu_lng(String du_lng) {
        this.du_lng = du_lng;
    }

    /**
     * The version id is fixed at 1.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Every field in this class is a String, including position pairs such as du_lng and du_lat,
     * so any numeric use means parsing in the caller, who must handle null or malformed text.
     */
    private String            du_lng;
    private String            du_lat;

    public String getDu_lat() {
        return du_lat;
    }

    public void setDu_lat(String du_lat) {
        this.du_lat = du_lat;
    }

    /**
     * The dcw_ group starts here. Its fields are read and written only through the matching
     * accessors below.
     */
    private String            dcw_id;

    private String            du_id;

    private String            dcw_type;

    /**
     * Accessor names copy each field's spelling exactly, e.g. getDcw_wight_volume beside
     * getDg_weight_type, so callers must use the same spelling.
     */
    private String            dcw_wight_volume;

    private String            dct_name;

    private String            dcl_name;

    private String            dcw_lng;

    private String            dcw_lat;

    /**
     * duc_plate, duc_iphone and duc_car_pic keep their names as given, and their accessors follow
     * the same names.
     */
    private String            duc_plate;

    private String            duc_iphone;

    private String            duc_car_pic;

    private String            dg_id;

    private String            start_time;

    private String            dg_type;

    private String            dg_weight_type;

    private String            dg_img;

    private String            dg_lng;

    private String            dg_lat;

    private String            dgt_name;

    private String            du_avatar;

    private String            du_phone;

    private String            du_name;

    /**
     * The field named l has accessors getL and setL.
     */
    private String            l;

    private String            removing;

    /**
     * is_pin, is_friend and is_support are Strings rather than booleans, so each check against
     * them compares text, and an unset field reads as null.
     */
    private String            is_pin;

    private String            is_friend;

    private String            u_receive;

    private String            is_support;

    /**
     * u_heart, u_star and u_grade are also kept as text, and no range is enforced here.
     */
    private String            u_heart;

    private String            u_star;

    private String            u_grade;

    private String            du_place;

    private String            dg_start;

    private String            dg_to;

    private String            dg_content;

    private String            u_xs_pic;

    private String            c_load;

    private String            c_length;

    private String            u_recorder;

    /**
     * dg_wight_volume uses the same spelling as dcw_wight_volume above.
     */
    private String            dg_wight_volume;
    /**
     * de_id is declared among the fields, but its accessors come right after it.
     */
    private String			  de_id;

    
	public String getDe_id() {
		return de_id;
	}

	public void setDe_id(String de_id) {
		this.de_id = de_id;
	}

	/**
	 * getDuc_weight returns a field declared after it, a placement Java allows.
	 */
	public String getDuc_weight()
	{
		return duc_weight;
	}

	public void setDuc_weight(String duc_weight)
	{
		this.duc_weight = duc_weight;
	}

	private String duc_weight;
    /**
     * duc_id is separate from duc_weight, and each has its own accessor pair.
     */
    private String            duc_id;


    public String getDuc_id() {
        return duc_id;
    }

    public void setDuc_id(String duc_id) {
        this.duc_id = duc_id;
    }

    /**
     * dc_name is declared after its accessors.
     */
    public String getDc_name()
	{
		return dc_name;
	}

	public void setDc_name(String dc_name)
	{
		this.dc_name = dc_name;
	}

	private String dc_name;

    public String getU_recorder() {
        return u_recorder;
    }

    public void setU_recorder(String u_recorder) {
        this.u_recorder = u_recorder;
    }

    public String getDg_wight_volume() {
        return dg_wight_volume;
    }

    public void setDg_wight_volume(String dg_wight_volume) {
        this.dg_wight_volume = dg_wight_volume;
    }

    public String getDg_content() {
        return dg_content;
    }

    public void setDg_content(String dg_content) {
        this.dg_content = dg_content;
    }

    public String getC_length() {
        return c_length;
    }

    public void setC_length(String c_length) {
        this.c_length = c_length;
    }

    public String getC_load() {
        return c_load;
    }

    public void setC_load(String c_load) {
        this.c_load = c_load;
    }

    public String getU_xs_pic() {
        return u_xs_pic;
    }

    public void setU_xs_pic(String u_xs_pic) {
        this.u_xs_pic = u_xs_pic;
    }

    public String getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(String is_friend) {
        this.is_friend = is_friend;
    }

    public String getU_receive() {
        return u_receive;
    }

    public void setU_receive(String u_receive) {
        this.u_receive = u_receive;
    }

    public String getIs_support() {
        return is_support;
    }

    public void setIs_support(String is_support) {
        this.is_support = is_support;
    }

    public String getU_heart() {
        return u_heart;
    }

    public void setU_heart(String u_heart) {
        this.u_heart = u_heart;
    }

    public String getU_star() {
        return u_star;
    }

    public void setU_star(String u_star) {
        this.u_star = u_star;
    }

    public String getU_grade() {
        return u_grade;
    }

    public void setU_grade(String u_grade) {
        this.u_grade = u_grade;
    }

    public String getDu_place() {
        return du_place;
    }

    public void setDu_place(String du_place) {
        this.du_place = du_place;
    }

    public String getDg_start() {
        return dg_start;
    }

    public void setDg_start(String dg_start) {
        this.dg_start = dg_start;
    }

    public String getDg_to() {
        return dg_to;
    }

    public void setDg_to(String dg_to) {
        this.dg_to = dg_to;
    }

    /**
     * Prints only the 24 fields from dcw_id to removing. du_lng, du_lat, de_id, duc_id,
     * duc_weight, dc_name, the is_ flags, the u_ fields and all of GoodsDetail's fields are left
     * out, so log lines show a partial record.
     */
    @Override
    public String toString() {
        return "FindGoodsOrFindCarItem [dcw_id=" + dcw_id + ", du_id=" + du_id + ", dcw_type=" + dcw_type
                + ", dcw_wight_volume=" + dcw_wight_volume + ", dct_name=" + dct_name + ", dcl_name=" + dcl_name
                + ", dcw_lng=" + dcw_lng + ", dcw_lat=" + dcw_lat + ", duc_plate=" + duc_plate + ", duc_iphone="
                + duc_iphone + ", duc_car_pic=" + duc_car_pic + ", dg_id=" + dg_id + ", start_time=" + start_time
                + ", dg_type=" + dg_type + ", dg_weight_type=" + dg_weight_type + ", dg_img=" + dg_img + ", dg_lng="
                + dg_lng + ", dg_lat=" + dg_lat + ", dgt_name=" + dgt_name + ", du_avatar=" + du_avatar + ", du_phone="
                + du_phone + ", du_name=" + du_name + ", l=" + l + ", removing=" + removing + "]";
    }

    public String getIs_pin() {
        return is_pin;
    }

    public void setIs_pin(String is_pin) {
        this.is_pin = is_pin;
    }

    public String getDcw_id() {
        return dcw_id;
    }

    public void setDcw_id(String dcw_id) {
        this.dcw_id = dcw_id;
    }

    public String getDu_id() {
        return du_id;
    }

    public void setDu_id(String du_id) {
        this.du_id = du_id;
    }

    public String getDcw_type() {
        return dcw_type;
    }

    public void setDcw_type(String dcw_type) {
        this.dcw_type = dcw_type;
    }

    public String getDcw_wight_volume() {
        return dcw_wight_volume;
    }

    public void setDcw_wight_volume(String dcw_wight_volume) {
        this.dcw_wight_volume = dcw_wight_volume;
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

    public String getDcw_lng() {
        return dcw_lng;
    }

    public void setDcw_lng(String dcw_lng) {
        this.dcw_lng = dcw_lng;
    }

    public String getDcw_lat() {
        return dcw_lat;
    }

    public void setDcw_lat(String dcw_lat) {
        this.dcw_lat = dcw_lat;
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

    public String getDuc_car_pic() {
        return duc_car_pic;
    }

    public void setDuc_car_pic(String duc_car_pic) {
        this.duc_car_pic = duc_car_pic;
    }

    public String getDg_id() {
        return dg_id;
    }

    public void setDg_id(String dg_id) {
        this.dg_id = dg_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getDg_type() {
        return dg_type;
    }

    public void setDg_type(String dg_type) {
        this.dg_type = dg_type;
    }

    public String getDg_weight_type() {
        return dg_weight_type;
    }

    public void setDg_weight_type(String dg_weight_type) {
        this.dg_weight_type = dg_weight_type;
    }

    public String getDg_img() {
        return dg_img;
    }

    public void setDg_img(String dg_img) {
        this.dg_img = dg_img;
    }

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

    public String getDgt_name() {
        return dgt_name;
    }

    public void setDgt_name(String dgt_name) {
        this.dgt_name = dgt_name;
    }

    public String getDu_avatar() {
        return du_avatar;
    }

    public void setDu_avatar(String du_avatar) {
        this.du_avatar = du_avatar;
    }

    public String getDu_phone() {
        return du_phone;
    }

    public void setDu_phone(String du_phone) {
        this.du_phone = du_phone;
    }

    public String getDu_name() {
        return du_name;
    }

    public void setDu_name(String du_name) {
        this.du_name = du_name;
    }

    /**
     * The setter stores its argument as given, with no trimming or null check, like every other
     * setter here.
     */
    public String getL() {
        return l;
    }

    public void setL(String l) {
        this.l = l;
    }

    public String getRemoving() {
        return removing;
    }

    public void setRemoving(String removing) {
        this.removing = removing;
    }

}
