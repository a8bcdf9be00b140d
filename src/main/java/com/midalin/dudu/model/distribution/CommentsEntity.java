/*
 * Wraps a list of comment rows, each a CommentsItem holding five string fields that are read and
 * written only through accessors.
 */
package com.midalin.dudu.model.distribution;

import com.midalin.dudu.model.BaseEntity;

import java.util.ArrayList;

public  class CommentsEntity extends BaseEntity{
	/**
	 * Null until setList is called; the getter hands back the very list object stored here, so
	 * changes made through it show up in this entity.
	 */
	private ArrayList<CommentsItem> list;
	

	public ArrayList<CommentsItem> getList() {
		return list;
	}

	public void setList(ArrayList<CommentsItem> list) {
		this.list = list;
	}

  /**
   * Not static, so each item is tied to an enclosing CommentsEntity and must be made as outer.new
   * CommentsItem(), not with a bare new.
   */
  public  class CommentsItem{
	 private String dc_id;
	 private String u_avatar;
	 private String u_name;
	 private String e_content;
	 private String e_create_date;
	
		public String getDc_id() {
			return dc_id;
		}
		public void setDc_id(String dc_id) {
			this.dc_id = dc_id;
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
		public String getE_content() {
			return e_content;
		}
		public void setE_content(String e_content) {
			this.e_content = e_content;
		}
		public String getE_create_date() {
			return e_create_date;
		}
		public void setE_create_date(String e_create_date) {
			this.e_create_date = e_create_date;
		}
  }

}
