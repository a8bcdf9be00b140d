/*
 * Response wrapper holding the current user's car list.
 */
package com.midalin.dudu.model.personalCenter;

import com.midalin.dudu.model.BaseEntity;

import java.util.ArrayList;

/**
 * 我的车辆列表
 */
public class MyGoodsCarsEntity extends BaseEntity {
	private ArrayList<PersonalCar> list;

	public ArrayList<PersonalCar> getList() {
		return list;
	}
}
