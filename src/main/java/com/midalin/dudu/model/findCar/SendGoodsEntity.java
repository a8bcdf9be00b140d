/*
 * Collects the fields of one shipment submission in a single Serializable object: an oauth string,
 * user id, route text, send date, contact, goods and vehicle requirements, up to five picture
 * strings and a coordinate pair. Most fields are declared after their accessors, which Java
 * allows, and the order has no effect. Each accessor sets or returns its field as-is.
 */
package com.midalin.dudu.model.findCar;

import java.io.Serializable;

/**
 * 发货
 */
public class SendGoodsEntity implements Serializable {
/**
 * An opaque string that no method here reads or checks.
 */
private String oauth;
private String u_id;
private String g_start_place;
private String g_end_place;
/**
 * A single string, whereas GoodsInfoEntity holds its pass places as a list of PassPlace objects.
 */
private String g_place;
public String getG_place() {
	return g_place;
}
public void setG_place(String g_place) {
	this.g_place = g_place;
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
public String getG_send_date() {
	return g_send_date;
}
public void setG_send_date(String g_send_date) {
	this.g_send_date = g_send_date;
}
public String getG_name() {
	return g_name;
}
public void setG_name(String g_name) {
	this.g_name = g_name;
}
public String getG_phone() {
	return g_phone;
}
public void setG_phone(String g_phone) {
	this.g_phone = g_phone;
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
public int getG_receive() {
	return g_receive;
}
public void setG_receive(int g_receive) {
	this.g_receive = g_receive;
}
public String getG_pic1() {
	return g_pic1;
}
public void setG_pic1(String g_pic1) {
	this.g_pic1 = g_pic1;
}
public String getG_pic2() {
	return g_pic2;
}
public void setG_pic2(String g_pic2) {
	this.g_pic2 = g_pic2;
}
public String getG_pic3() {
	return g_pic3;
}
public void setG_pic3(String g_pic3) {
	this.g_pic3 = g_pic3;
}
public String getG_pic4() {
	return g_pic4;
}
public void setG_pic4(String g_pic4) {
	this.g_pic4 = g_pic4;
}
public String getG_pic5() {
	return g_pic5;
}
public void setG_pic5(String g_pic5) {
	this.g_pic5 = g_pic5;
}
public double getG_lon() {
	return g_lon;
}
public void setG_lon(double g_lon) {
	this.g_lon = g_lon;
}
public double getG_lat() {
	return g_lat;
}
public void setG_lat(double g_lat) {
	this.g_lat = g_lat;
}
private String g_send_date;
private String g_name;
private String g_phone;
private String g_type;
private String g_weight_volume;
private String g_car_type;
private String g_car_length;
/**
 * An int rather than a String, unlike the text fields around it, so it defaults to 0 when never
 * set and can't be null.
 */
private int g_receive;
/**
 * Five fixed picture slots, each an independent nullable string, and nothing enforces filling them
 * in order.
 */
private String g_pic1;
private String g_pic2;
private String g_pic3;
private String g_pic4;
private String g_pic5;
/**
 * Doubles default to 0.0, so a position that was never set is indistinguishable from longitude 0,
 * latitude 0.
 */
private double g_lon;
private double g_lat;

}
