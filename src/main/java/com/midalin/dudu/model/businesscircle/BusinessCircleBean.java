/*
 * Page of business-circle posts: the item list plus a totals count.
 */
package com.midalin.dudu.model.businesscircle;

import com.midalin.dudu.model.BaseEntity;

import java.util.List;

/**
 * 生意圈动态列表
 */
public class BusinessCircleBean extends BaseEntity {
	private int totals;
	private List<BusinessCircleItem> list;

	public int getTotals() {
		return totals;
	}
	public List<BusinessCircleItem> getList() {
		return list;
	}
}
