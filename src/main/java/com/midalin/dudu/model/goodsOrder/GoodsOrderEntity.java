/*
 * Groups goods order items into three lists (applying, going and history) on top of BaseEntity.
 * Setters keep the caller's list reference and getters return that same reference, so changes made
 * on either side are shared.
 */
package com.midalin.dudu.model.goodsOrder;

import com.midalin.dudu.model.BaseEntity;

import java.util.List;

public class GoodsOrderEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	@Override
	public String toString() {
		// A null list prints as "null"; items print as Object's default text because
		// GoodsOrderItemEntity does not override toString.
		return "GoodsOrderEntity [applyingOrders=" + applyingOrders
				+ ", goingOrders=" + goingOrders + ", historyOrders="
				+ historyOrders + "]";
	}

	List<GoodsOrderItemEntity> applyingOrders;
	List<GoodsOrderItemEntity> goingOrders;
	List<GoodsOrderItemEntity> historyOrders;

	public List<GoodsOrderItemEntity> getApplyingOrders() {
		return applyingOrders;
	}

	public void setApplyingOrders(List<GoodsOrderItemEntity> applyingOrders) {
		this.applyingOrders = applyingOrders;
	}

	public List<GoodsOrderItemEntity> getGoingOrders() {
		return goingOrders;
	}

	public void setGoingOrders(List<GoodsOrderItemEntity> goingOrders) {
		this.goingOrders = goingOrders;
	}

	public List<GoodsOrderItemEntity> getHistoryOrders() {
		return historyOrders;
	}

	public void setHistoryOrders(List<GoodsOrderItemEntity> historyOrders) {
		this.historyOrders = historyOrders;
	}
}
