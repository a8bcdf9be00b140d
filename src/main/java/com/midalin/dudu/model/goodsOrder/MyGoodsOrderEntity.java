/*
 * Holds a refresh count and four lists of goods order items, split into pending goods source, in
 * transit, history and unconfirmed. Setters keep the passed ArrayList reference and getters return
 * it unchanged.
 */
package com.midalin.dudu.model.goodsOrder;

import com.midalin.dudu.model.BaseEntity;

import java.util.ArrayList;

public class MyGoodsOrderEntity extends BaseEntity {
	/**
	 * A primitive int, so it reads 0 if never set, while the lists read null until they are set.
	 */
	private int count; //刷新返回的数量
	/**
	 * Each list is stored by reference, so modifying a returned list changes this object's
	 * contents.
	 */
	private ArrayList<GoodsOrderItemEntity> list; //待货源
	private ArrayList<GoodsOrderItemEntity> going_list; //运输中
	private ArrayList<GoodsOrderItemEntity> history_list; //历史货源单
	private ArrayList<GoodsOrderItemEntity> un_confirm_list; //未确认
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public ArrayList<GoodsOrderItemEntity> getUn_confirm_list() {
		return un_confirm_list;
	}
	public void setUn_confirm_list(ArrayList<GoodsOrderItemEntity> un_confirm_list) {
		this.un_confirm_list = un_confirm_list;
	}
	public ArrayList<GoodsOrderItemEntity> getList() {
		return list;
	}
	public void setList(ArrayList<GoodsOrderItemEntity> list) {
		this.list = list;
	}
	public ArrayList<GoodsOrderItemEntity> getGoing_list() {
		return going_list;
	}
	public void setGoing_list(ArrayList<GoodsOrderItemEntity> going_list) {
		this.going_list = going_list;
	}
	public ArrayList<GoodsOrderItemEntity> getHistory_list() {
		return history_list;
	}
	public void setHistory_list(ArrayList<GoodsOrderItemEntity> history_list) {
		this.history_list = history_list;
	}

}
