/*
 * Page of driver orders: the item list and a count.
 */
package com.midalin.dudu.model.dirverOrder;

import com.midalin.dudu.model.BaseEntity;

import java.util.List;

public class DriverOrderEntity extends BaseEntity {
	private int count; //刷新返回的数量
	private List<DriverOrderItemEntity> list;

	public int getCount() {
		return count;
	}
	public List<DriverOrderItemEntity> getList() {
		return list;
	}
}
