/*
 * Response model holding a list of car type items, each an id and name pair, plus a count kept as
 * a String. It inherits everything else from BaseEntity.
 */
package com.midalin.dudu.model;

import java.util.ArrayList;

public class CarTypeEntity extends BaseEntity
{
	private ArrayList<CarTypeItem> list;
	public ArrayList<CarTypeItem> getList()
	{
		return list;
	}
	public void setList(ArrayList<CarTypeItem> list)
	{
		this.list = list;
	}
	/**
	 * The count is text, and nothing here ties it to the size of list.
	 */
	private String count;
	public String getCount()
	{
		return count;
	}
	public void setCount(String count)
	{
		this.count = count;
	}
	/**
	 * CarTypeItem is a non-static inner class, so in Java each instance needs an enclosing
	 * CarTypeEntity to be created.
	 */
	public class CarTypeItem
	{
		private String dct_id;
		public String getDct_id()
		{
			return dct_id;
		}
		public void setDct_id(String dct_id)
		{
			this.dct_id = dct_id;
		}
		public String getCt_name()
		{
			return ct_name;
		}
		public void setCt_name(String ct_name)
		{
			this.ct_name = ct_name;
		}
		private String ct_name;
	}
}
