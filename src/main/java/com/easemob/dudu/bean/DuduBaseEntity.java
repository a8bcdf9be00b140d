/*
 * Serializable base for server responses exposing errcode, err_info and eid; only eid can be
 * changed after creation.
 */
package com.easemob.dudu.bean;

import java.io.Serializable;

/**
 * 接口返回的公共部分：errcode为"0"表示成功，err_info为失败原因，eid为环信id
 */
public class DuduBaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String errcode;
	private String err_info;
	private String eid;

	public String getErrcode() {
		return errcode;
	}
	public String getErr_info() {
		return err_info;
	}
	public String getEid() {
		return eid;
	}
	public void setEid(String eid) {
		this.eid = eid;
	}
}
