/*
 * Response model holding two independent lists of FindGoodsOrFindCarItem, list with an int count
 * and map_info with a String map_count, plus an is_working value kept as text.
 */
package com.midalin.dudu.model;

import java.util.ArrayList;

public class Commen_CarAndGoodsEntity extends BaseEntity
{
	private static final long serialVersionUID = 1L;
	private ArrayList<FindGoodsOrFindCarItem>	list;
	/**
	 * count is an int while map_count is a String. Neither is checked against the size of its list
	 * here.
	 */
	private int count;
	/**
	 * is_working is a String, not a boolean, so callers compare its text.
	 */
	private String is_working;

	public String getIs_working()
	{
		return is_working;
	}

	public void setIs_working(String is_working)
	{
		this.is_working = is_working;
	}

	public ArrayList<FindGoodsOrFindCarItem> getList()
	{
		return list;
	}

	public void setList(ArrayList<FindGoodsOrFindCarItem> list)
	{
		this.list = list;
	}

	public int getCount()
	{
		return count;
	}

	public void setCount(int count)
	{
		this.count = count;
	}


	/**
	 * map_info is separate from list, even though both hold the same item type. Setting one leaves
	 * the other unchanged.
	 */
	private ArrayList<FindGoodsOrFindCarItem> map_info;
	private String map_count;
	public ArrayList<FindGoodsOrFindCarItem> getMap_info()
	{
		return map_info;
	}

	public void setMap_info(ArrayList<FindGoodsOrFindCarItem> map_info)
	{
		this.map_info = map_info;
	}

	public String getMap_count()
	{
		return map_count;
	}

	public void setMap_count(String map_count)
	{
		this.map_count = map_count;
	}
	
}
