/*
 * Holds one profile record with every scalar field kept as a String, plus an optional list of
 * ZanUserEntity entries, and offers getMark to build a filled instance from literal values.
 * Numbers such as the grade are stored and returned as text, so callers that compute with them
 * must parse first. toString prints the scalar fields, and the accessors read and write fields
 * directly with no checks.
 */
package com.midalin.dudu.model.findCar;

import android.util.Log;

import com.midalin.dudu.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class MarkDetailEntity extends BaseEntity{
	 private String u_avatar;
	 private String  u_name;
	 private String  c_no;
	 private String  u_xs_pic;
	 private String u_receive;
	 private String  is_friend;
	 private String  is_support;
	 private String  u_heart;
	 private String  u_star;
	 /**
	  * Grade is text and may carry a fraction, e.g. "4.5" as set in getMark.
	  */
	 private String u_grade;
	 private String  u_phone;
	 /**
	  * Stays null until setList is called, since nothing else in this class assigns it.
	  */
	 private ArrayList<ZanUserEntity> list;
	 
	 /**
	  * Returns a new instance with u_name, c_no, u_xs_pic, u_receive and u_grade set to literal
	  * strings, while every other field keeps its null default. Before returning, it writes
	  * toString() to the Android debug log under the tag "mark".
	  */
	 public static MarkDetailEntity getMark(){
		 MarkDetailEntity mark=new MarkDetailEntity();
		 mark.setU_name("王五");
		 mark.setC_no("京B1212");
		 mark.setU_xs_pic("79832");
		 mark.setU_receive("123");
		 mark.setU_grade("4.5");
		 ZanUserEntity zanUser=new ZanUserEntity();
		 zanUser.setU_name("张三");
		 // The creation time is the current epoch time in milliseconds, turned into decimal text
		 // by concatenating it with an empty string.
		 zanUser.setE_create_time(System.currentTimeMillis()+"");
		 zanUser.setE_content("这个司机的服务态度很好，给与32个赞");
		 zanUser.setU_star("5");
		 List<ZanUserEntity> l=new ArrayList<ZanUserEntity>();
		 l.add(zanUser);
		 ZanUserEntity zanUser1=new ZanUserEntity();
		 zanUser1.setU_name("李四");
		 zanUser1.setE_create_time(System.currentTimeMillis()+"");
		 zanUser1.setE_content("这个司机的服务态度很好，给与32个赞");
		 zanUser1.setU_star("4");
		 l.add(zanUser1);
		 Log.d("mark", mark.toString());
		 return mark;
	 }
	 
	 
	/**
	 * Fields are concatenated as-is, so an unset field prints as the word null, e.g.
	 * "u_avatar=null".
	 */
	@Override
	public String toString() {
		return "MarkDetailEntity [ u_avatar=" + u_avatar + ", u_name=" + u_name + ", c_no=" + c_no + ", u_xs_pic="
				+ u_xs_pic + ", is_friend=" + is_friend + ", u_receive=" + u_receive + ", is_support=" + is_support
				+ ", u_heart=" + u_heart + ", u_star=" + u_star + ", u_grade=" + u_grade + ", u_phone=" + u_phone
				+ ", zanUsers=" + "]";
	}


	public String getU_receive() {
		return u_receive;
	}


	public void setU_receive(String u_receive) {
		this.u_receive = u_receive;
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
	 * Stores the caller's list itself, so later changes to that list show through getList.
	 */
	public void setList(ArrayList<ZanUserEntity> list) {
		this.list = list;
	}

	 
}
