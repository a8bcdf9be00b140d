/*
 * Serializable business-circle post: post id, du_id and eid ids, poster name and avatar, text,
 * time, and two image URL lists. All are exposed through getters only.
 */
package com.midalin.dudu.model.businesscircle;

import java.io.Serializable;
import java.util.List;

/**
 * 一条生意圈动态
 */
public class BusinessCircleItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String du_id;
	private String eid;
	private String name;
	private String photo_100; //发布人头像
	/**
	 * Post text, returned as received.
	 */
	private String detail;
	/**
	 * Post time, kept as the string received.
	 */
	private String dateline;
	private List<String> photo_thumb; //缩略图
	private List<String> photo_arr; //原图

	public String getId() {
		return id;
	}
	public String getDu_id() {
		return du_id;
	}
	public String getEid() {
		return eid;
	}
	public String getName() {
		return name;
	}
	public String getPhoto_100() {
		return photo_100;
	}
	public String getDetail() {
		return detail;
	}
	public String getDateline() {
		return dateline;
	}
	public List<String> getPhoto_thumb() {
		return photo_thumb;
	}
	public List<String> getPhoto_arr() {
		return photo_arr;
	}
}
