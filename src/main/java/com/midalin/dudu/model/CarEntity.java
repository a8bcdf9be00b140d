/*
 * Serializable car record: id, plate number, type and picture, exposed through getters only.
 */
package com.midalin.dudu.model;

import java.io.Serializable;

/**
 * 我的车辆（抢单、发布车源时选择）
 */
public class CarEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String c_id;
	private String c_no;
	private String c_type;
	private String c_pic;

	public String getC_id() {
		return c_id;
	}
	public String getC_no() {
		return c_no;
	}
	public String getC_type() {
		return c_type;
	}
	public String getC_pic() {
		return c_pic;
	}
}
