/*
 * Carries two lists of InfoUser rows with their counts; the two counts are kept as strings, beside
 * a separate int count.
 */
package com.midalin.dudu.model.distribution;

import com.midalin.dudu.model.BaseEntity;

import java.util.ArrayList;

public  class InfoListEntity extends BaseEntity{
	private ArrayList<InfoUser> list;
	private ArrayList<InfoUser> map_info;
	private String list_count;
	private String map_count;
	/**
	 * Primitive, so it is 0 when never set, unlike the string counts, which stay null.
	 */
	private int count;
	/**
	 * Prints map_info and both string counts; the label for the list is printed with no value
	 * after it, and count is left out.
	 */
	@Override
	public String toString() {
		return "InfoListEntity [list_info=" + ", map_info="
				+ map_info + ", list_count=" + list_count + ", map_count="
				+ map_count + "]";
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}


   public  ArrayList<InfoUser> getList() {
		return list;
	}
	public void setList(ArrayList<InfoUser> list) {
		this.list = list;
	}
   public  ArrayList<InfoUser> getMap_info() {
		return map_info;
	}
	public void setMap_info(ArrayList<InfoUser> map_info) {
		this.map_info = map_info;
	}
   public  String getList_count() {
		return list_count;
	}
	public void setList_count(String list_count) {
		this.list_count = list_count;
	}
   public  String getMap_count() {
		return map_count;
	}
	public void setMap_count(String map_count) {
		this.map_count = map_count;
	}
}
