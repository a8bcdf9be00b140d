/*
 * Holds a profile as strings (avatar, name, company name, follow and support flags, order count,
 * heart, star, grade, phone) plus a list of ZanUserEntity entries, the same entry type
 * MarkDetailEntity uses. Accessors store and return values directly, with no parsing or checks.
 */
package com.midalin.dudu.model.findGoods;

import com.midalin.dudu.model.BaseEntity;
import com.midalin.dudu.model.findCar.ZanUserEntity;

import java.util.ArrayList;

/**
 * 发货人信息
 */
public class GoodsMarkDetailEntity extends BaseEntity {
	 private String u_avatar;
	 private String  u_name;
	 private String  u_company_name;
	 private String  is_friend;
	 /**
	  * The order count is kept as text, so it must be parsed before any arithmetic and is null
	  * when never set.
	  */
	 private String  u_orders_count;
	 private String  is_support;
	 private String  u_heart;
	 private String  u_star;
	 private String u_grade;
	 private String  u_phone;
	 private ArrayList<ZanUserEntity> list;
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
	public String getU_company_name() {
		return u_company_name;
	}
	public void setU_company_name(String u_company_name) {
		this.u_company_name = u_company_name;
	}
	public String getIs_friend() {
		return is_friend;
	}
	public void setIs_friend(String is_friend) {
		this.is_friend = is_friend;
	}
	public String getU_orders_count() {
		return u_orders_count;
	}
	public void setU_orders_count(String u_orders_count) {
		this.u_orders_count = u_orders_count;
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
	public String getU_phone() {
		return u_phone;
	}
	public void setU_phone(String u_phone) {
		this.u_phone = u_phone;
	}
	public ArrayList<ZanUserEntity> getList() {
		return list;
	}
	/**
	 * Keeps the caller's list by reference, and getList then returns that same list.
	 */
	public void setList(ArrayList<ZanUserEntity> list) {
		this.list = list;
	}
	 
}
