/*
 * Carries one app version record as six plain strings: id, version number, platform type, file
 * path, update notes and time. Each is read and written through a getter and setter with no checks
 * or conversion.
 */
package com.midalin.dudu.model.personalCenter;

import com.midalin.dudu.model.BaseEntity;

public class CheckUpdateEntity extends BaseEntity{
	private String dv_id;//版本编号
	private String dv_num;//软件版本号
	/**
	 * Any string is accepted, so comparisons against the platform codes must be done as text.
	 */
	private String dv_type;//0安卓1苹果
	private String dv_file;//文件路径
	private String dv_content;//更新内容
	private String dv_time;//当前时间
	public String getDv_id() {
		return dv_id;
	}
	public void setDv_id(String dv_id) {
		this.dv_id = dv_id;
	}
	public String getDv_num() {
		return dv_num;
	}
	public void setDv_num(String dv_num) {
		this.dv_num = dv_num;
	}
	public String getDv_type() {
		return dv_type;
	}
	public void setDv_type(String dv_type) {
		this.dv_type = dv_type;
	}
	public String getDv_file() {
		return dv_file;
	}
	public void setDv_file(String dv_file) {
		this.dv_file = dv_file;
	}
	public String getDv_content() {
		return dv_content;
	}
	public void setDv_content(String dv_content) {
		this.dv_content = dv_content;
	}
	public String getDv_time() {
		return dv_time;
	}
	public void setDv_time(String dv_time) {
		this.dv_time = dv_time;
	}
	
	
}
