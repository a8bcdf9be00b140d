/*
 * Gathers a user's personal-center profile in one mutable bean. It holds account and company
 * details, display flags, a list of PersonalCar records, a flat set of single-car fields, area and
 * contact fields, and three File handles for images. Every value except the files and the car list
 * is a string, and each accessor reads or writes its field directly without validation, so nulls
 * pass through. toString builds a readable dump of most fields, and the car list is shared by
 * reference with whoever set it.
 */
package com.midalin.dudu.model.personalCenter;

import com.midalin.dudu.model.BaseEntity;

import java.io.File;
import java.util.List;

/**
 * 个人信息实体
 *
 */
public class PersonalEntity extends BaseEntity{
	/**
	 * Fixed serial version so serialized copies of this entity stay compatible while fields change
	 * in compatible ways.
	 */
	private static final long serialVersionUID = 1L;
	private String u_id;
	private String u_avatar;//头像
	private String u_name;//昵称
	private String u_real_name;//真实姓名
	private String u_sex;//性别
	private String u_city;//城市
	private String u_province;//省份
	private String u_certify;//是否认证
	private String u_cer_img;//认证图片
	private String u_com_name;//公司名
	private String u_bus_img;//营业执照
	private String u_heart;//票据
	private String u_phone;//手机号
	private String u_grage;//当时等级
	private String dc_content;//通话记录
	private String dc_lines;//常跑路线
	/**
	 * May be null; the getter and setter pass the same list object, so changes made through one
	 * holder show in the other.
	 */
	private List<PersonalCar> car_list;//车列表
	/**
	 * The role code is text, so checks must compare strings such as "1" rather than numbers.
	 */
	private String oauth;//0普通1超级管理员2管理员
	private String u_com_content;//公司介绍
	private String u_bus_lines;//业务路线
	/**
	 * Stored as text; the setters for this flag and is_confirm_show document "1" as shown and "0"
	 * as hidden.
	 */
	private String is_base_show;//是否显示基本信息
	private String is_confirm_show;//是否显示货源确认页
	private String is_com_show;//是否显示公司信息页
	
	//车的信息
	
	private String c_no;//车牌号
	/**
	 * These single-car fields sit beside car_list, and nothing here keeps them in step with its
	 * entries, so code that edits one must update the other itself.
	 */
	private String c_type;//车类型
	private String c_length;//车长度
	/**
	 * Shares its name with PersonalCar's weight field but is a separate value on this entity.
	 */
	private String duc_weight;//载重量
	private String c_phone;//手机号
	private String c_engine_no;//车辆DDU号
	
	private String u_xs_pic;//行驶证
	private String u_js_pic;//驾驶证
	/**
	 * Five numbered slots rather than a list, so a sixth picture would need a new field and new
	 * accessors.
	 */
	private String c_pic1;//运输证
	private String c_pic2;//运输证
	private String c_pic3;//运输证
	private String c_pic4;//运输证
	private String c_pic5;//运输证
	
	
	/**
	 * Separate from u_city and dc_city; no accessor copies one into another.
	 */
	private String city;
	/**
	 * Local files, held apart from the string fields such as u_bus_img; none of the three appears
	 * in toString.
	 */
	private File file_busImg;//营业执照文件
	private File file_certify;//认证照片文件
	private File file_userAvatar;//头像文件
	
	/**
	 * Coordinates stay strings, so the caller must parse them before doing any distance math.
	 */
	private String dc_lng;//常跑区域经度
	private String dc_lat;//常跑区域纬度
	private String dc_address;// 常跑区域描述,找货标签栏"用户常跑区域"
	private String dc_uname;//联系人
	private String dc_province;//编辑联系人地址时的省份
	private String dc_city;//编辑联系人地址时的城市
	private String dc_tel;//编辑固定电话号码栏
	
	
	public String getDc_lng() {
		return dc_lng;
	}
	public void setDc_lng(String dc_lng) {
		this.dc_lng = dc_lng;
	}
	public String getDc_lat() {
		return dc_lat;
	}
	public void setDc_lat(String dc_lat) {
		this.dc_lat = dc_lat;
	}
	public String getDc_address() {
		return dc_address;
	}
	public void setDc_address(String dc_address) {
		this.dc_address = dc_address;
	}
	public String getDc_uname() {
		return dc_uname;
	}
	public void setDc_uname(String dc_uname) {
		this.dc_uname = dc_uname;
	}
	public String getDc_province() {
		return dc_province;
	}
	public void setDc_province(String dc_province) {
		this.dc_province = dc_province;
	}
	public String getDc_city() {
		return dc_city;
	}
	public void setDc_city(String dc_city) {
		this.dc_city = dc_city;
	}
	public String getDc_tel() {
		return dc_tel;
	}
	public void setDc_tel(String dc_tel) {
		this.dc_tel = dc_tel;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public File getFile_busImg() {
		return file_busImg;
	}
	public void setFile_busImg(File file_busImg) {
		this.file_busImg = file_busImg;
	}
	public File getFile_certify() {
		return file_certify;
	}
	public void setFile_certify(File file_certify) {
		this.file_certify = file_certify;
	}
	public File getFile_userAvatar() {
		return file_userAvatar;
	}
	public void setFile_userAvatar(File file_userAvatar) {
		this.file_userAvatar = file_userAvatar;
	}
	@Override
	public String toString() {
		// String concatenation prints unset fields as null; for example, leaving u_name unset
		// gives "u_name=null". Each car in car_list prints through List.toString and PersonalCar's
		// inherited Object.toString, so cars appear as class name and hash code rather than field
		// values. u_id, city, the file fields and the dc_ area fields are left out.
		return "PersonalEntity [u_avatar=" + u_avatar + ", u_name=" + u_name + ", u_real_name=" + u_real_name
				+ ", u_sex=" + u_sex + ", u_city=" + u_city + ", u_province=" + u_province + ", u_certify=" + u_certify
				+ ", u_cer_img=" + u_cer_img + ", c_com_name=" + u_com_name + ", u_bus_img=" + u_bus_img + ", u_heart="
				+ u_heart + ", u_phone=" + u_phone + ", u_grage=" + u_grage + ", dc_content=" + dc_content
				+ ", dc_lines=" + dc_lines + ", is_base_show=" + is_base_show + ", is_confirm_show=" + is_confirm_show
				+ ", is_com_show=" + is_com_show + ", car_list=" + car_list + ", errcode=, oauth=" + oauth
				+ ", u_com_content=" + u_com_content + ", u_bus_lines=" + u_bus_lines + ", c_no=" + c_no + ", c_type="
				+ c_type + ", c_length=" + c_length + ", duc_weight=" + duc_weight + ", c_phone=" + c_phone
				+ ", c_engine_no=" + c_engine_no + ", u_xs_pic=" + u_xs_pic + ", u_js_pic=" + u_js_pic + 
				", c_pic1=" + c_pic1 + ", c_pic2=" + c_pic2 + ", c_pic3=" + c_pic3 + ", c_pic4=" + c_pic4+
				", c_pic5=" + c_pic5+"]";
	}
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
	public String getU_province() {
		return u_province;
	}
	public void setU_province(String u_province) {
		this.u_province = u_province;
	}
	public String getU_certify() {
		return u_certify;
	}
	public void setU_certify(String u_certify) {
		this.u_certify = u_certify;
	}
	public String getU_cer_img() {
		return u_cer_img;
	}
	public void setU_cer_img(String u_cer_img) {
		this.u_cer_img = u_cer_img;
	}
	public String getU_com_name() {
		return u_com_name;
	}
	/**
	 * The parameter is named differently, but the value lands in u_com_name, the field the getter
	 * returns.
	 */
	public void setU_com_name(String c_com_name) {
		this.u_com_name = c_com_name;
	}
	public String getU_bus_img() {
		return u_bus_img;
	}
	public void setU_bus_img(String u_bus_img) {
		this.u_bus_img = u_bus_img;
	}
	public String getU_heart() {
		return u_heart;
	}
	public void setU_heart(String u_heart) {
		this.u_heart = u_heart;
	}
	public String getU_phone() {
		return u_phone;
	}
	public void setU_phone(String u_phone) {
		this.u_phone = u_phone;
	}
	public String getU_grage() {
		return u_grage;
	}
	public void setU_grage(String u_grage) {
		this.u_grage = u_grage;
	}
	public String getDc_content() {
		return dc_content;
	}
	public void setDc_content(String dc_content) {
		this.dc_content = dc_content;
	}
	public String getDc_lines() {
		return dc_lines;
	}
	public void setDc_lines(String dc_lines) {
		this.dc_lines = dc_lines;
	}
	/**
	 * Returns the raw flag text; no default is applied when it was never set, so callers may get
	 * null.
	 */
	public String getIs_base_show() {
		return is_base_show;
	}
	/**
	 * 1为显示0为隐藏
	 * @param is_base_show 
	 */
	public void setIs_base_show(String is_base_show) {
		this.is_base_show = is_base_show;
	}
	public String getIs_confirm_show() {
		return is_confirm_show;
	}
	/**
	 * 1为显示0为隐藏
	 * @param is_confirm_show
	 */
	public void setIs_confirm_show(String is_confirm_show) {
		this.is_confirm_show = is_confirm_show;
	}
	public String getIs_com_show() {
		return is_com_show;
	}
	public void setIs_com_show(String is_com_show) {
		this.is_com_show = is_com_show;
	}
	/**
	 * Returns the stored list itself, not a copy, so adding or removing cars here changes this
	 * entity's list.
	 */
	public List<PersonalCar> getCar_list() {
		return car_list;
	}
	public void setCar_list(List<PersonalCar> car_list) {
		this.car_list = car_list;
	}
	public String getOauth() {
		return oauth;
	}
	/**
	 * Stores the role code as given; nothing here checks it against the documented codes.
	 */
	public void setOauth(String oauth) {
		this.oauth = oauth;
	}
	public String getU_com_content() {
		return u_com_content;
	}
	public void setU_com_content(String u_com_content) {
		this.u_com_content = u_com_content;
	}
	public String getU_bus_lines() {
		return u_bus_lines;
	}
	public void setU_bus_lines(String u_bus_lines) {
		this.u_bus_lines = u_bus_lines;
	}
	public String getC_no() {
		return c_no;
	}
	public void setC_no(String c_no) {
		this.c_no = c_no;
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
	public String getDuc_weight() {
		return duc_weight;
	}
	/**
	 * Sets only this flat weight, not the weight of any PersonalCar in car_list.
	 */
	public void setDuc_weight(String duc_weight) {
		this.duc_weight = duc_weight;
	}
	public String getC_phone() {
		return c_phone;
	}
	public void setC_phone(String c_phone) {
		this.c_phone = c_phone;
	}
	public String getC_engine_no() {
		return c_engine_no;
	}
	public void setC_engine_no(String c_engine_no) {
		this.c_engine_no = c_engine_no;
	}
	public String getU_xs_pic() {
		return u_xs_pic;
	}
	public void setU_xs_pic(String u_xs_pic) {
		this.u_xs_pic = u_xs_pic;
	}
	public String getU_js_pic() {
		return u_js_pic;
	}
	public void setU_js_pic(String u_js_pic) {
		this.u_js_pic = u_js_pic;
	}
	/**
	 * Each c_pic accessor pair reads and writes only its own slot, so filling them out of order
	 * leaves null gaps; setting c_pic1 and c_pic3, for instance, leaves c_pic2 null.
	 */
	public String getC_pic1() {
		return c_pic1;
	}
	public void setC_pic1(String c_pic1) {
		this.c_pic1 = c_pic1;
	}
	public String getC_pic2() {
		return c_pic2;
	}
	public void setC_pic2(String c_pic2) {
		this.c_pic2 = c_pic2;
	}
	public String getC_pic3() {
		return c_pic3;
	}
	public void setC_pic3(String c_pic3) {
		this.c_pic3 = c_pic3;
	}
	public String getC_pic4() {
		return c_pic4;
	}
	public void setC_pic4(String c_pic4) {
		this.c_pic4 = c_pic4;
	}
	public String getC_pic5() {
		return c_pic5;
	}
	/**
	 * Last of the five picture slots; toString prints all five in order at the end of its output.
	 */
	public void setC_pic5(String c_pic5) {
		this.c_pic5 = c_pic5;
	}
}
